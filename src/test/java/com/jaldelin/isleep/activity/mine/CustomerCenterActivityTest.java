package com.jaldelin.isleep.activity.mine;

import static com.jaldelin.isleep.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.edit.EditTextActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.user.PersonalInfoEvent;
import com.jaldelin.isleep.function.user.PersonalInfoFunction;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人中心（从“我的”页打开）：昵称、头像、修改密码，经由服务器 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCenterActivityTest {
	private View mine;
	private CustomerCenterActivity activity;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MineFragment fragment = new MineFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		mine = fragment.getView();
		mine.findViewById(R.id.user).performClick();
		activity = Robolectric.buildActivity(CustomerCenterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private User stored() {
		return Constants.getCurrentUser(activity);
	}

	/** the server's profile, through PersonalInfoFunction */
	private User profile() {
		TestSupport.Posted<PersonalInfoEvent> profile = new TestSupport.Posted<PersonalInfoEvent>(PersonalInfoEvent.class);
		new PersonalInfoFunction().doQuery(stored().getToken(), stored().getUserId());
		return profile.await("profile").getUser();
	}

	/** the device's media scanner, which Android asks about a camera's file:// output; it answers the file's own uri */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private void editNick(String nick) {
		activity.findViewById(R.btn.nick).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(R.id.content)).setText(nick);
		editor.findViewById(R.id.complete).performClick();
		shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void nickThroughTheTextEditorIsSaved() {
		// 别人已用的昵称
		editNick("李老师");
		TestSupport.waitUntil("nick taken", () -> "您的昵称已被注册，请尝试其他昵称".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明妈妈", stored().getNickName());

		editNick("小明的妈妈");
		TestSupport.waitUntil("saved nick", () -> "小明的妈妈".equals(stored().getNickName()));
		assertEquals("小明的妈妈", text(activity, R.id.nick));
		assertEquals("小明的妈妈", text(mine, R.id.nick));
		assertEquals("小明的妈妈", profile().getNickName());
	}

	@Test
	public void headByCameraAndByAlbumIsUploadedAndSaved() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

		// 拍照：相机把照片写入给定的文件
		activity.findViewById(R.btn.head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		TestSupport.waitUntil("header from the camera", () -> stored().getHeader().startsWith("upload/header/"));
		String first = stored().getHeader();
		assertEquals(first, profile().getHeader());

		// 从相册选择
		activity.findViewById(R.btn.head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		File picked = File.createTempFile("picked", ".png");
		write(picked);
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		TestSupport.waitUntil("header from the album", () -> !stored().getHeader().equals(first));
		assertTrue(stored().getHeader().startsWith("upload/header/"));
		assertEquals(stored().getHeader(), profile().getHeader());
		assertEquals(Constants.getServiceUrl() + stored().getHeader(), mine.findViewById(R.id.header).getTag(R.id.id_first));
	}

	private static void write(File file) throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	private Dialog passwordForm(String old, String pwd, String repwd) {
		activity.findViewById(R.btn.changepassword).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.oldpassword)).setText(old);
		((EditText) form.findViewById(R.id.password)).setText(pwd);
		((EditText) form.findViewById(R.id.repassword)).setText(repwd);
		form.findViewById(R.id.complete).performClick();
		return form;
	}

	@Test
	public void changedPasswordLogsIn() {
		Dialog form = passwordForm(TestSupport.PASSWORD, "newpass888", "newpass888");
		TestSupport.waitUntil("password changed", () -> !form.isShowing());
		assertEquals(activity.getString(R.string.success_changepassword), ShadowToast.getTextOfLatestToast());
		TestSupport.login(TestSupport.PHONE, "newpass888");
	}

	@Test
	public void passwordFormChecksAndWrongOldPassword() {
		passwordForm("", "newpass888", "newpass888");
		assertEquals(activity.getString(R.string.err_password_old_is_empty), ShadowToast.getTextOfLatestToast());
		passwordForm(TestSupport.PASSWORD, "newpass", "newpass");
		assertEquals(activity.getString(R.string.err_password_pwd), ShadowToast.getTextOfLatestToast());
		passwordForm(TestSupport.PASSWORD, "newpassword", "newpassword");
		assertEquals(activity.getString(R.string.err_password_pwd), ShadowToast.getTextOfLatestToast());
		passwordForm(TestSupport.PASSWORD, "newpass888", "newpass889");
		assertEquals(activity.getString(R.string.err_password_pwd_notrequest), ShadowToast.getTextOfLatestToast());

		Dialog form = passwordForm("wrong1234", "newpass888", "newpass888");
		TestSupport.waitUntil("wrong old password", () -> "您的旧密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isShowing());
	}
}
