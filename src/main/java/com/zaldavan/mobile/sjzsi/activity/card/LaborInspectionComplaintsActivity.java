package com.zaldavan.mobile.sjzsi.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.LaoDongJianCha;
import com.zaldavan.mobile.sjzsi.service.LaborInspectionManager;

/**
 * Complaint lookup screen: searches by a numeric code and shows the returned record in the form
 * fields. The registration button opens a separate screen.
 */
public class LaborInspectionComplaintsActivity extends IsBaseActivity
		implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener {

	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_address)
	private EditText edit_unitaddress;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_violation_behavior)
	private EditText edit_violationbehavior;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_content_abstract)
	private EditText edit_contentabstract;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_is_acceptance)
	private EditText edit_IsAcceptance;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_acceptance_time)
	private EditText edit_acceptancetime;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_acceptance_opinion)
	private EditText edit_acceptanceopinion;

	@ViewInject(id = R.id.txtvi_news_header)
	private TextView txtvi_header;

	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView imgvi_back;

	@ViewInject(id = R.id.scrvi_labor_inspection_complaints_content)
	private ScrollView scrvi_content;

	@ViewInject(id = R.id.rela_search_frame_layout)
	private RelativeLayout rl_search;

	@ViewInject(id = R.id.edttxt_input_search_text)
	private EditText edit_search;

	@ViewInject(id = R.id.imgvi_search_close_icon)
	private ImageView imgvi_cancel;// 删除查询关键字

	@ViewInject(id = R.id.btn_search_Button)
	private Button btn_search;

	@ViewInject(id = R.id.btn_labor_complaints_registration_button)
	private Button btn_registration;

	/**
	 * 编号
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_code)
	private EditText edit_code;

	/**
	 * 投诉举报时间
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_time)
	private EditText edit_time;

	/**
	 * 投诉举报类型
	 */
	@ViewInject(id = R.id.spinner_labor_inspection_complaints_type)
	private EditText edit_type;

	/**
	 * 投诉举报人性别
	 */
	@ViewInject(id = R.id.spinner_labor_inspection_complaints_sex)
	private EditText edit_sex;

	/**
	 * 投诉举报人姓名
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_username)
	private EditText edit_username;

	/**
	 * 投诉举报人身份证
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_identity)
	private EditText edit_identity;

	/**
	 * 投诉举报人电话
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_phone)
	private EditText edit_phone;

	/**
	 * 投诉举报人单位
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_work_units)
	private EditText edit_workUnits;

	/**
	 * 投诉举报人地址
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_address)
	private EditText edit_address;

	/**
	 * 企业名称
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_company_name)
	private EditText edit_companyname;

	/**
	 * 单位负责人
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_leaders)
	private EditText edit_unitleaders;

	/**
	 * 单位电话
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_phone)
	private EditText edit_unitphone;

	LaborInspectionManager complaintRequest = new LaborInspectionManager(this);// 请求劳动检查投诉

	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.labor_inspection_complaints_activity);
		initViews();
	}

	private void initViews() {
		txtvi_header.setText(getResources().getString(
				R.string.labor_inspection_complaints));// 标题
		edit_search.setHint(getResources().getString(
				R.string.labor_inspection_complaints_input_tips));

		// 事件
		imgvi_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		imgvi_cancel.setOnClickListener(this);
		btn_registration.setOnClickListener(this);

		edit_search.addTextChangedListener(this);// 文本框输入输入键盘监听

		edit_search.setOnFocusChangeListener(this); // 获得，失去焦点样式的变化
		// Only digits can be typed into the search box.
		edit_search.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_news_back:
			finish();
			break;
		case R.id.btn_labor_complaints_registration_button:
			Intent intent = new Intent(this,
					LaborInspectionComplaintsRegistrationActivity.class);
			startActivity(intent);
			break;
		case R.id.imgvi_search_close_icon:// 删除查询关键字
			edit_search.setText("");
			break;
		case R.id.btn_search_Button:// 进行查询
			performSearch();
			break;
		}

	}

	private void performSearch() {
		// Results are hidden before every search and shown again only by a successful callback. A
		// failed lookup or blank input leaves them hidden.
		scrvi_content.setVisibility(View.GONE);
		String query = edit_search.getText().toString().trim();
		// trim never returns null, so only the length check matters. Blank input shows the hint as
		// a toast and sends no request.
		if ((query != null) && (query.length() > 0)) {
			complaintRequest.fetchInspectionResult(this, query,
					complaintCallback);
		} else {
			ToastManager
					.getInstance()
					.showText(
							LaborInspectionComplaintsActivity.this,
							getResources().getString(R.string.labor_inspection_complaints_input_tips));
		}
	}

	private LaborInspectionManager.InspectionCallback complaintCallback = new LaborInspectionManager.InspectionCallback() {

		@Override
		public void onInspectionResult(boolean result,
				LaoDongJianCha entity) {
			// When result is false, the content stays hidden and the fields keep their old text.
			if (result) {
				if (scrvi_content.isShown() == false) {
					scrvi_content.setVisibility(View.VISIBLE);
				}
				fillComplaint(entity);
			}
		}
	};

	private void fillComplaint(LaoDongJianCha entity) {
		// Every field is written; a null value empties it, so nothing of an earlier search stays.
		if (entity != null) {
			edit_code.setText(entity.getJsid());

			edit_time.setText(entity.getJbsj());

			edit_type.setText(entity.getJblx());

			edit_username.setText(entity.getJbrxm());

			edit_sex.setText(entity.getJbrxb());

			edit_identity.setText(entity.getJbrsfz());

			edit_phone.setText(entity.getJbrdh());

			edit_workUnits.setText(entity.getJbrdw());

			edit_address.setText(entity.getJbrdz());

			edit_companyname.setText(entity.getJbdwmc());

			edit_unitleaders.setText(entity.getJbdwfzr());

			edit_unitphone.setText(entity.getJbdwdh());

			edit_unitaddress.setText(entity.getJbdwdz());

			edit_violationbehavior.setText(entity.getJbdwxw());

			edit_contentabstract.setText(entity.getJbdwzy());

			edit_IsAcceptance.setText(entity.getIssl());

			edit_acceptancetime.setText(entity.getSlsj());

			edit_acceptanceopinion.setText(entity.getSlyj());
		}
	}

	/** 触摸外部收起键盘 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed reach the activity and close the keyboard.
		CommonUtils.hideSoftInput(this, edit_search);
		return super.onTouchEvent(event);
	}

	/** 焦点监听 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The search frame background follows the search box focus, and the keyboard opens or
		// closes with it.
		if (hasFocus) {
			rl_search.setBackgroundResource(R.drawable.input_focused);
			CommonUtils.showSoftInput(this, edit_search);
		} else {
			rl_search.setBackgroundResource(R.drawable.input_normal);
			CommonUtils.hideSoftInput(this, edit_search);
		}
	}

	/** 文本修改 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon is visible only while the box has text. The clear click sets empty text,
		// which comes back through here and hides the icon.
		if (edit_search.getText().length() > 0) {
			imgvi_cancel.setVisibility(View.VISIBLE);
		} else {
			imgvi_cancel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Hides the keyboard and returns false, so the touch still reaches the view's own
		// handling.
		CommonUtils.hideSoftInput(this, edit_search);
		return false;
	}
}
