package com.jaldelin.isleep.activity.mine.family;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.ImageHandler;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.edit.EditTextActivity;
import com.jaldelin.isleep.content.ContentFactory;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.content.GradeContent;
import com.jaldelin.isleep.entity.content.HeightContent;
import com.jaldelin.isleep.entity.content.IContent;
import com.jaldelin.isleep.entity.content.NickContent;
import com.jaldelin.isleep.entity.content.SchoolContent;
import com.jaldelin.isleep.entity.content.WeightContent;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.entity.zone.City;
import com.jaldelin.isleep.entity.zone.District;
import com.jaldelin.isleep.entity.zone.Province;
import com.jaldelin.isleep.event.user.PersonalInfoEvent;
import com.jaldelin.isleep.event.user.SetPersonalInfoEvent;
import com.jaldelin.isleep.event.user.UploadHeaderEvent;
import com.jaldelin.isleep.event.zone.CityListEvent;
import com.jaldelin.isleep.event.zone.DistrictListEvent;
import com.jaldelin.isleep.event.zone.ProvinceListEvent;
import com.jaldelin.isleep.function.UploadHeaderFunction;
import com.jaldelin.isleep.function.user.PersonalInfoFunction;
import com.jaldelin.isleep.function.user.SetPersonalInfoFunction;
import com.jaldelin.isleep.function.zone.CityListFunction;
import com.jaldelin.isleep.function.zone.DistrictListFunction;
import com.jaldelin.isleep.function.zone.ProvinceListFunction;
import com.fennoza.android.framework.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 孩子资料
 * 1.查询孩子的资料
 * 2.修改头像（拍照或相册）、昵称、城市、性别、身高、体重、生日、年级、学校
 * 3.保存
 */
public class ModifyDeviceActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_ALBUM = 102;
	private static final int REQUEST_EDIT = 108;

	private ImageView header;
	private TextView nick, city, sex, height, weight, birthday, grade, school;
	private ProgressDialog waitDialog;
	private ImageHandler imageHandler;
	private Attached attached;
	/**
	 * 正在修改的孩子资料
	 */
	private User child;
	/**
	 * 拍照保存的文件
	 */
	private File photo;
	private Province province;
	private City selectedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifydevice);
		attached = (Attached) getIntent().getSerializableExtra("item");
		child = new User();
		child.setUserId(attached.getUserId());
		child.setNickName(attached.getNickname());
		child.setHeader(attached.getHeader());

		header = (ImageView) findViewById(R.id.header);
		nick = (TextView) findViewById(R.id.nick);
		city = (TextView) findViewById(R.id.city);
		sex = (TextView) findViewById(R.id.sex);
		height = (TextView) findViewById(R.id.height);
		weight = (TextView) findViewById(R.id.weight);
		birthday = (TextView) findViewById(R.id.birthday);
		grade = (TextView) findViewById(R.id.grade);
		school = (TextView) findViewById(R.id.school);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.complete).setOnClickListener(this);
		int[] rows = new int[] { R.btn.header, R.btn.nick, R.btn.city, R.btn.sex, R.btn.height, R.btn.weight,
				R.btn.birthday, R.btn.grade, R.btn.school };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}

		imageHandler = new ImageHandler(this);
		imageHandler.setWidth(100);
		imageHandler.setHeight(100);
		imageHandler.setRoundRadius(50);

		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(R.string.dialog_title);
		waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
		waitDialog.setCancelable(false);
		EventBus.getDefault().register(this);

		showChild();
		if (getIntent().getBooleanExtra("showDialog", false)) {
			showModifyDialog();
		}

		String token = getToken();
		if (token != null) {
			PersonalInfoFunction fun = new PersonalInfoFunction();
			fun.doQuery(token, attached.getUserId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		waitDialog.dismiss();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 绑定设备后，提示完善孩子的资料
	 */
	private void showModifyDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_modifydevice);
		dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showChild() {
		nick.setText(child.getNickName());
		city.setText(child.getProvincename() + child.getCityname() + child.getDistrictname());
		sex.setText(getSexName(child.getGender()));
		height.setText(child.getHeight() > 0 ? String.valueOf(child.getHeight()) : "");
		weight.setText(child.getWeight() > 0 ? String.valueOf(child.getWeight()) : "");
		// 生日以毫秒为单位
		birthday.setText(child.getBirthday() > 0
				? new SimpleDateFormat("yyyy-MM-dd").format(new Date(child.getBirthday())) : "");
		grade.setText(child.getGrade());
		school.setText(child.getSchool());
		setHeader();
	}

	private void setHeader() {
		if (!StringUtils.isNullOrBlank(child.getHeader())) {
			header.setTag(R.id.id_second, R.drawable.image_head_default);
			header.setTag(R.id.id_first, Constants.getServiceUrl() + child.getHeader());
			imageHandler.setHeaderRoundImage(header, Constants.getServiceUrl() + child.getHeader());
		}
	}

	/**
	 * 性别：1 男，2 女（以中文保存的资料原样显示）
	 */
	private String getSexName(String gender) {
		if ("1".equals(gender)) {
			return getString(R.string.btn_sex_male);
		} else if ("2".equals(gender)) {
			return getString(R.string.btn_sex_female);
		}
		return gender;
	}

	/**
	 * 当前用户的token，未登录时转到登录界面并返回 null
	 */
	private String getToken() {
		User user = Constants.getCurrentUser(this);
		if (user == null) {
			doLogin();
			return null;
		}
		return user.getToken();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPersonalInfo(PersonalInfoEvent event) {
		waitDialog.dismiss();
		if (!isFailed(event)) {
			child = event.getUser();
			showChild();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUploadHeader(UploadHeaderEvent event) {
		waitDialog.dismiss();
		if (!isFailed(event)) {
			child.setHeader(event.getFilename());
			setHeader();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetPersonalInfo(SetPersonalInfoEvent event) {
		waitDialog.dismiss();
		if (!isFailed(event)) {
			showMessage(R.string.success_set_personal_info);
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onProvinceList(ProvinceListEvent event) {
		waitDialog.dismiss();
		if (!isFailed(event)) {
			final List<Province> provinces = event.getProvinces();
			String[] names = new String[provinces.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = provinces.get(i).getProvincename();
			}
			new AlertDialog.Builder(this).setTitle(R.string.str_modify_children_3)
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							province = provinces.get(which);
							String token = getToken();
							if (token != null) {
								waitDialog.show();
								new CityListFunction().doQuery(token, province.getProvincecode());
							}
						}
					}).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCityList(CityListEvent event) {
		waitDialog.dismiss();
		if (!isFailed(event)) {
			final List<City> cities = event.getCities();
			String[] names = new String[cities.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = cities.get(i).getCityname();
			}
			new AlertDialog.Builder(this).setTitle(province.getProvincename())
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectedCity = cities.get(which);
							String token = getToken();
							if (token != null) {
								waitDialog.show();
								new DistrictListFunction().doQuery(token, selectedCity.getCitycode());
							}
						}
					}).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDistrictList(DistrictListEvent event) {
		waitDialog.dismiss();
		if (!isFailed(event)) {
			final List<District> districts = event.getDistricts();
			String[] names = new String[districts.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = districts.get(i).getDistrictname();
			}
			new AlertDialog.Builder(this).setTitle(selectedCity.getCityname())
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							District district = districts.get(which);
							child.setProvincecode(province.getProvincecode());
							child.setProvincename(province.getProvincename());
							child.setCitycode(selectedCity.getCitycode());
							child.setCityname(selectedCity.getCityname());
							child.setDistrictcode(district.getDistrictcode());
							child.setDistrictname(district.getDistrictname());
							showChild();
						}
					}).show();
		}
	}

	@Override
	public void onClick(View v) {
		ContentFactory factory = ContentFactory.getInstance();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.complete:
			String token = getToken();
			if (token != null) {
				// 以当前用户的token修改孩子的资料
				child.setUserId(attached.getUserId());
				child.setToken(token);
				waitDialog.show();
				new SetPersonalInfoFunction().doSet(child);
			}
			break;
		case R.btn.header:
			selectHeader();
			break;
		case R.btn.nick:
			edit(factory.buildNick(R.string.str_modify_children_2, R.string.str_hint_modify_children_2,
					child.getNickName()));
			break;
		case R.btn.height:
			edit(factory.buildHeight(R.string.str_modify_children_5, R.string.str_hint_modify_children_5,
					height.getText().toString()));
			break;
		case R.btn.weight:
			edit(factory.buildWeight(R.string.str_modify_children_6, R.string.str_hint_modify_children_6,
					weight.getText().toString()));
			break;
		case R.btn.grade:
			edit(factory.buildGrade(R.string.str_modify_children_8, R.string.str_hint_modify_children_8,
					child.getGrade()));
			break;
		case R.btn.school:
			edit(factory.buildSchool(R.string.str_modify_children_9, R.string.str_hint_modify_children_9,
					child.getSchool()));
			break;
		case R.btn.sex:
			String[] sexes = new String[] { getString(R.string.btn_sex_male), getString(R.string.btn_sex_female) };
			new AlertDialog.Builder(this).setTitle(R.string.str_modify_children_4)
					.setItems(sexes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							child.setGender(String.valueOf(which + 1));
							showChild();
						}
					}).show();
			break;
		case R.btn.birthday:
			Calendar cal = Calendar.getInstance();
			if (child.getBirthday() > 0) {
				cal.setTimeInMillis(child.getBirthday());
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar date = Calendar.getInstance();
					date.clear();
					date.set(year, month, day);
					child.setBirthday(date.getTimeInMillis());
					showChild();
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.btn.city:
			token = getToken();
			if (token != null) {
				waitDialog.show();
				new ProvinceListFunction().doQuery(token);
			}
			break;
		default:
			break;
		}
	}

	private void edit(IContent content) {
		Intent intent = new Intent(this, EditTextActivity.class);
		intent.putExtra("item", content);
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * 头像：拍照或从相册选择
	 */
	private void selectHeader() {
		String[] items = new String[] { getString(R.string.btn_camera), getString(R.string.btn_photopicked) };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!checkPermission(new String[] { Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE })) {
					return;
				}
				if (which == 0) {
					photo = newHeaderFile();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
					startActivityForResult(intent, REQUEST_CAMERA);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_ALBUM);
				}
			}
		}).show();
	}

	private void upload(File file) {
		String token = getToken();
		if (token != null) {
			waitDialog.show();
			new UploadHeaderFunction().doUpload(token, file);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT && resultCode == 208) {
			IContent content = (IContent) data.getSerializableExtra("item");
			String result = content.getResult();
			if (content instanceof NickContent) {
				child.setNickName(result);
			} else if (content instanceof HeightContent) {
				child.setHeight(Integer.parseInt(result));
			} else if (content instanceof WeightContent) {
				child.setWeight(Integer.parseInt(result));
			} else if (content instanceof GradeContent) {
				child.setGrade(result);
			} else if (content instanceof SchoolContent) {
				child.setSchool(result);
			}
			showChild();
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			upload(photo);
		} else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
			// 把相册中的图片复制到本地后上传
			try {
				upload(copyToHeaderFile(data.getData()));
			} catch (Exception e) {
				e.printStackTrace();
				showMessage(R.string.error_exception);
			}
		}
	}
}
