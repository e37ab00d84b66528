package com.jaldelin.isleep.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.ImageHandler;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.edit.EditTextActivity;
import com.jaldelin.isleep.content.ContentFactory;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.Manager;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.content.IContent;
import com.jaldelin.isleep.event.account.ChangePwdEvent;
import com.jaldelin.isleep.event.user.SetPersonalInfoEvent;
import com.jaldelin.isleep.event.user.UploadHeaderEvent;
import com.jaldelin.isleep.function.UploadHeaderFunction;
import com.jaldelin.isleep.function.account.ChangePwdFunction;
import com.jaldelin.isleep.function.user.SetPersonalInfoFunction;
import com.jaldelin.isleep.utils.ManagerUtils;
import com.fennoza.android.framework.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心：头像、昵称、修改密码、监护人身份
 */
public class CustomerCenterActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_NICK = 101;
	private static final int REQUEST_CAMERA = 102;
	private static final int REQUEST_ALBUM = 103;

	private ImageView head;
	private TextView nick, manager;
	private EditText oldPwd, pwd, repwd;
	private Dialog passwordDialog;
	private ProgressDialog waitDialog;
	private ImageHandler imageHandler;
	/**
	 * 拍照保存的文件
	 */
	private File photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_center);
		head = (ImageView) findViewById(R.id.head);
		nick = (TextView) findViewById(R.id.nick);
		manager = (TextView) findViewById(R.id.manager);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.btn.head).setOnClickListener(this);
		findViewById(R.btn.nick).setOnClickListener(this);
		findViewById(R.btn.changepassword).setOnClickListener(this);
		findViewById(R.btn.manager).setOnClickListener(this);

		imageHandler = new ImageHandler(this);
		imageHandler.setWidth(100);
		imageHandler.setHeight(100);
		imageHandler.setRoundRadius(50);

		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(R.string.dialog_title);
		waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
		waitDialog.setCancelable(false);

		EventBus.getDefault().register(this);

		User user = Constants.getCurrentUser(this);
		if (user == null) {
			doLogin();
		} else {
			showUser(user);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		waitDialog.dismiss();
		if (passwordDialog != null) {
			passwordDialog.dismiss();
		}
	}

	private void showUser(User user) {
		nick.setText(user.getNickName());
		manager.setText(ManagerUtils.getManagerName(user.getUserName()));
		if (!StringUtils.isNullOrBlank(user.getHeader())) {
			head.setTag(R.id.id_second, R.drawable.image_head_default);
			head.setTag(R.id.id_first, Constants.getServiceUrl() + user.getHeader());
			imageHandler.setHeaderRoundImage(head, Constants.getServiceUrl() + user.getHeader());
		}
	}

	/**
	 * Description: 保存个人信息
	 */
	private void doSave(User user) {
		waitDialog.show();
		SetPersonalInfoFunction fun = new SetPersonalInfoFunction();
		fun.doSet(user);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUploadHeader(UploadHeaderEvent event) {
		if (isFailed(event)) {
			waitDialog.hide();
		} else {
			// 头像上传成功后保存到个人信息
			User user = Constants.getCurrentUser(this);
			user.setHeader(event.getFilename());
			doSave(user);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetPersonalInfo(SetPersonalInfoEvent event) {
		waitDialog.hide();
		if (!isFailed(event)) {
			DbHandler.getInstance(this).update(event.getUser());
			showUser(event.getUser());
			showMessage(R.string.success_set_personal_info);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangePwd(ChangePwdEvent event) {
		waitDialog.hide();
		if (!isFailed(event)) {
			showMessage(R.string.success_changepassword);
			passwordDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		User user = Constants.getCurrentUser(this);
		if (requestCode == REQUEST_NICK && resultCode == 208) {
			IContent content = (IContent) data.getSerializableExtra("item");
			user.setNickName(content.getResult());
			doSave(user);
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			doUpload(user, photo);
		} else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
			// 相册的图片复制到本地后上传
			try {
				doUpload(user, copyToHeaderFile(data.getData()));
			} catch (IOException e) {
				e.printStackTrace();
				showMessage(R.string.error_exception);
			}
		}
	}

	private void doUpload(User user, File file) {
		waitDialog.show();
		UploadHeaderFunction fun = new UploadHeaderFunction();
		fun.doUpload(user.getToken(), file);
	}

	/**
	 * Description: 选择头像：拍照或从相册选择
	 */
	private void selectHeader() {
		String[] items = { getString(R.string.btn_camera), getString(R.string.btn_photopicked) };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					if (checkPermission(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
						photo = newHeaderFile();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
						startActivityForResult(intent, REQUEST_CAMERA);
					}
				} else {
					if (checkPermission(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, REQUEST_ALBUM);
					}
				}
			}
		}).setNegativeButton(R.string.btn_cancle, null).show();
	}

	/**
	 * Description: 选择监护人身份
	 */
	private void selectManager() {
		final List<Manager> managers = ManagerUtils.getManager();
		String[] items = new String[managers.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = managers.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(R.string.title_customer_select_manager).setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				User user = Constants.getCurrentUser(CustomerCenterActivity.this);
				if (user != null) {
					user.setUserName(managers.get(which).getId());
					doSave(user);
				}
			}
		}).show();
	}

	/**
	 * Description: 修改密码的页面
	 */
	private void showChangePassword() {
		passwordDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		passwordDialog.setContentView(R.layout.activity_customer_center_changepassword);
		oldPwd = (EditText) passwordDialog.findViewById(R.id.oldpassword);
		pwd = (EditText) passwordDialog.findViewById(R.id.password);
		repwd = (EditText) passwordDialog.findViewById(R.id.repassword);
		passwordDialog.findViewById(R.id.complete).setOnClickListener(this);
		passwordDialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordDialog.dismiss();
			}
		});
		passwordDialog.show();
	}

	private void doChangePassword() {
		if (oldPwd.getText().length() == 0) {
			showMessage(R.string.err_password_old_is_empty);
		} else if (pwd.getText().length() == 0) {
			showMessage(R.string.err_password_newpwd_is_empty);
		} else if (pwd.getText().length() < 8 || pwd.getText().length() > 32) {
			showMessage(R.string.err_password_pwd);
		} else if (!StringUtils.isPasswordCharacterAndNumber(pwd.getText().toString())) {
			showMessage(R.string.err_password_pwd);
		} else if (repwd.getText().length() == 0) {
			showMessage(R.string.err_password_repwd_is_empty);
		} else if (repwd.getText().length() < 8 || repwd.getText().length() > 32) {
			showMessage(R.string.err_password_pwd);
		} else if (!StringUtils.isPasswordCharacterAndNumber(repwd.getText().toString())) {
			showMessage(R.string.err_password_pwd);
		} else if (!pwd.getText().toString().equals(repwd.getText().toString())) {
			showMessage(R.string.err_password_pwd_notrequest);
		} else {
			User user = Constants.getCurrentUser(this);
			if (user == null) {
				doLogin();
			} else {
				waitDialog.show();
				ChangePwdFunction fun = new ChangePwdFunction();
				fun.doChange(user.getToken(), oldPwd.getText().toString(), pwd.getText().toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.btn.head:
			selectHeader();
			break;
		case R.btn.nick:
			User user = Constants.getCurrentUser(this);
			if (user == null) {
				doLogin();
			} else {
				Intent intent = new Intent(this, EditTextActivity.class);
				intent.putExtra("item", ContentFactory.getInstance().buildNick(R.string.title_customer_center_changenick,
						R.string.str_hint_nick, user.getNickName()));
				startActivityForResult(intent, REQUEST_NICK);
			}
			break;
		case R.btn.changepassword:
			showChangePassword();
			break;
		case R.btn.manager:
			selectManager();
			break;
		case R.id.complete:
			doChangePassword();
			break;
		}
	}
}
