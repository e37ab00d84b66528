package com.jaldelin.isleep.activity.mine;

import static com.jaldelin.isleep.TestSupport.started;
import static com.jaldelin.isleep.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.activity.edit.EditTextActivity;
import com.jaldelin.isleep.activity.mine.family.AddDeviceActivity;
import com.jaldelin.isleep.activity.mine.family.ModifyDeviceActivity;
import com.jaldelin.isleep.activity.report.ShowTipsActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.SelectAttachedEvent;
import com.jaldelin.isleep.utils.ResultCodeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoza.android.framework.store.share.Shared;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {
	private Context context;
	private FamilyActivity family;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.FLASHLIGHT);
	}

	@Test
	public void bindKnownDeviceThroughScannerShowsChildInFamilyList() {
		TestSupport.login(TestSupport.PHONE_2, TestSupport.PASSWORD);
		openFamily();
		family.findViewById(R.id.add).performClick();
		ActivityController<AddDeviceActivity> controller = Robolectric.buildActivity(AddDeviceActivity.class, started(AddDeviceActivity.class)).setup();
		AddDeviceActivity add = controller.get();
		scan(add, "CpuID-ISLEEP0002\n");
		TestSupport.waitUntil("bound", add::isFinishing);
		assertEquals(context.getString(R.string.success_bind_device), ShadowToast.getTextOfLatestToast());

		Intent profile = started(ModifyDeviceActivity.class);
		assertTrue(profile.getBooleanExtra("showDialog", false));
		String child = ((Attached) profile.getSerializableExtra("item")).getUserId();
		assertEquals(child, Shared.getString(context, "currentAttached"));
		TestSupport.waitUntil("child in the family list", () -> list.getAdapter().getCount() == 2);
		assertEquals("宝贝", text(row(0), R.id.name));

		// 关闭的添加页不再处理绑定结果：再绑一次只打开一个资料页
		controller.pause().stop().destroy();
		AddDeviceActivity again = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
		scan(again, "CpuID-ISLEEP0002");
		TestSupport.waitUntil("bound again", again::isFinishing);
		assertNotNull(started(ModifyDeviceActivity.class));
		assertNull(started(ModifyDeviceActivity.class));
	}

	@Test
	public void selectingChildMakesItCurrentAfterFirstTips() {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		openFamily();
		TestSupport.waitUntil("family list", () -> list.getAdapter().getCount() == 2);
		ShowTipsActivity tips = Robolectric.buildActivity(ShowTipsActivity.class, started(ShowTipsActivity.class)).setup().get();
		tips.findViewById(R.id.close).performClick();
		assertTrue(Shared.getBoolean(context, "hideFamilyTips"));

		TestSupport.Posted<SelectAttachedEvent> selected = new TestSupport.Posted<SelectAttachedEvent>(SelectAttachedEvent.class);
		row(0).findViewById(R.id.select).performClick();
		assertEquals("U20001", Shared.getString(context, "currentAttached"));
		assertNotNull(selected.event);
		ImageView select = (ImageView) row(0).findViewById(R.id.select);
		assertEquals(R.drawable.icon_f_right_select, shadowOf(select.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void editedChildProfileIsSavedAndComesBack() throws Exception {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MineFragment mine = new MineFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
		mine.resetData();
		openFamily();
		TestSupport.waitUntil("family list", () -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 0);
		Intent intent = started(ModifyDeviceActivity.class);
		ModifyDeviceActivity modify = Robolectric.buildActivity(ModifyDeviceActivity.class, intent).setup().get();
		TestSupport.waitUntil("profile", () -> text(modify, R.id.height).equals("148"));
		assertEquals("北京市朝阳区实验小学", text(modify, R.id.school));

		edit(modify, R.btn.nick, "小明明");
		edit(modify, R.btn.height, "150");
		modify.findViewById(R.btn.sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		modify.findViewById(R.btn.birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2012, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		modify.findViewById(R.btn.city).performClick();
		pick("上海市", 1);
		pick("上海市", 0);
		pick("浦东新区", 1);
		File photo = File.createTempFile("head", ".png");
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		modify.findViewById(R.btn.header).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(modify).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(modify).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		TestSupport.waitUntil("head uploaded", () -> String.valueOf(modify.findViewById(R.id.header).getTag(R.id.id_first)).contains("upload/header/"));
		Object header = modify.findViewById(R.id.header).getTag(R.id.id_first);

		modify.findViewById(R.id.complete).performClick();
		TestSupport.waitUntil("saved", modify::isFinishing);
		assertEquals(context.getString(R.string.success_set_personal_info), ShadowToast.getTextOfLatestToast());
		TestSupport.waitUntil("new nick in the family list", () -> text(row(0), R.id.name).equals("小明明"));
		// “我的”页仍是用户自己的昵称
		assertEquals("小明妈妈", text(mine.getView(), R.id.nick));

		ModifyDeviceActivity again = Robolectric.buildActivity(ModifyDeviceActivity.class, intent).setup().get();
		TestSupport.waitUntil("saved profile", () -> text(again, R.id.height).equals("150"));
		assertEquals("小明明", text(again, R.id.nick));
		assertEquals(context.getString(R.string.btn_sex_female), text(again, R.id.sex));
		assertEquals("2012-01-05", text(again, R.id.birthday));
		assertEquals("上海市上海市浦东新区", text(again, R.id.city));
		assertEquals(header, again.findViewById(R.id.header).getTag(R.id.id_first));
	}

	@Test
	public void unknownDeviceFailsToBindAndExpiredTokenOpensLogin() {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
		scan(add, "CpuID-NOSUCHDEVICE");
		String failure = ResultCodeUtils.getMessage("BindDevice", "0002");
		TestSupport.waitUntil("bind failure", () -> failure.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());

		User user = Constants.getCurrentUser(context);
		user.setToken("expired");
		DbHandler.getInstance(context).update(user);
		openFamily();
		TestSupport.waitUntil("login from the family list", () -> started(LoginActivity.class) != null);
		Attached attached = new Attached();
		attached.setUserId("U20001");
		Robolectric.buildActivity(ModifyDeviceActivity.class,
				new Intent(context, ModifyDeviceActivity.class).putExtra("item", attached)).setup();
		TestSupport.waitUntil("login from the child's profile", () -> started(LoginActivity.class) != null);
	}

	private void openFamily() {
		family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
		list = ((PullToRefreshListView) family.findViewById(R.id.list)).getRefreshableView();
	}

	/** the row of the list's item (row 0 is the pull-to-refresh header) */
	private View row(int item) {
		return list.getAdapter().getView(item + 1, null, list);
	}

	/** the scanner's result as the stand-in returns it */
	private void scan(AddDeviceActivity add, String code) {
		add.findViewById(R.id.binding).performClick();
		Intent scanner = started(CaptureActivity.class);
		shadowOf(add).receiveResult(scanner, 204, new Intent().putExtra("result", code));
	}

	/** edits a field through EditTextActivity and hands its result back */
	private void edit(ModifyDeviceActivity modify, int row, String value) {
		modify.findViewById(row).performClick();
		Intent intent = started(EditTextActivity.class);
		EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
		((TextView) edit.findViewById(R.id.content)).setText(value);
		edit.findViewById(R.id.complete).performClick();
		shadowOf(modify).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** waits for the next list dialog of the region lists and picks an item */
	private void pick(String item, int index) {
		TestSupport.waitUntil("list with " + item, () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && dialog.getListView() != null && dialog.getListView().getAdapter().getCount() > index
					&& item.equals(dialog.getListView().getAdapter().getItem(index));
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}
}
