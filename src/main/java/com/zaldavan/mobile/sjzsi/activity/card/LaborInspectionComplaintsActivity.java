/*
 * Offers a lookup of a labor inspection complaint by number, plus a button that opens the
 * registration screen. A non-blank query goes to LaborInspectionManager, and complaintCallback
 * shows the result panel and copies the returned record into the form fields. The search box swaps
 * its frame background and soft keyboard with focus, and shows a clear icon only while it holds
 * text. The result panel is hidden at the start of each search and shown again only when a lookup
 * succeeds.
 */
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

public class LaborInspectionComplaintsActivity extends IsBaseActivity
		implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener {

	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_address)
	private EditText unitAddressEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_violation_behavior)
	private EditText violationBehaviorEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_content_abstract)
	private EditText contentAbstractEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_is_acceptance)
	private EditText acceptedEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_acceptance_time)
	private EditText acceptanceTimeEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_acceptance_opinion)
	private EditText acceptanceOpinionEdit;

	@ViewInject(id = R.id.txtvi_news_header)
	private TextView headerText;

	@ViewInject(id = R.id.imgvi_news_back)
	private ImageView backImage;

	@ViewInject(id = R.id.scrvi_labor_inspection_complaints_content)
	private ScrollView contentScroll;

	@ViewInject(id = R.id.rela_search_frame_layout)
	private RelativeLayout searchFrame;

	@ViewInject(id = R.id.edttxt_input_search_text)
	private EditText searchInput;

	@ViewInject(id = R.id.imgvi_search_close_icon)
	private ImageView closeIcon;// 删除查询关键字

	@ViewInject(id = R.id.btn_search_Button)
	private Button searchButton;

	@ViewInject(id = R.id.btn_labor_complaints_registration_button)
	private Button registrationButton;

	/**
	 * 编号
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_code)
	private EditText codeEdit;

	/**
	 * 投诉举报时间
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_time)
	private EditText timeEdit;

	/**
	 * 投诉举报类型
	 */
	@ViewInject(id = R.id.spinner_labor_inspection_complaints_type)
	private EditText typeEdit;

	/**
	 * 投诉举报人性别
	 */
	@ViewInject(id = R.id.spinner_labor_inspection_complaints_sex)
	private EditText sexEdit;

	/**
	 * 投诉举报人姓名
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_username)
	private EditText usernameEdit;

	/**
	 * 投诉举报人身份证
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_identity)
	private EditText identityEdit;

	/**
	 * 投诉举报人电话
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_phone)
	private EditText phoneEdit;

	/**
	 * 投诉举报人单位
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_work_units)
	private EditText workUnitsEdit;

	/**
	 * 投诉举报人地址
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_address)
	private EditText addressEdit;

	/**
	 * 企业名称
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_company_name)
	private EditText companyNameEdit;

	/**
	 * 单位负责人
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_leaders)
	private EditText unitLeadersEdit;

	/**
	 * 单位电话
	 */
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_phone)
	private EditText unitPhoneEdit;

	/**
	 * Created when the activity object is constructed, with this activity as context, and reused
	 * for every search.
	 */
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
		headerText.setText(getResources().getString(
				R.string.labor_inspection_complaints));// 标题
		searchInput.setHint(getResources().getString(
				R.string.labor_inspection_complaints_input_tips));

		// 事件
		backImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		registrationButton.setOnClickListener(this);

		searchInput.addTextChangedListener(this);// 文本框输入输入键盘监听

		searchInput.setOnFocusChangeListener(this); // 获得，失去焦点样式的变化
		// The number input class brings up a digit keyboard for the complaint number.
		searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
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
			searchInput.setText("");
			break;
		case R.id.btn_search_Button:// 进行查询
			performSearch();
			break;
		}

	}

	private void performSearch() {
		// Hiding first means a blank query or a failed lookup leaves no earlier result on screen.
		contentScroll.setVisibility(View.GONE);
		String query = searchInput.getText().toString().trim();
		if ((query != null) && (query.length() > 0)) {
			// The query goes to fetchInspectionResult with complaintCallback; a blank query shows
			// the input hint as a toast instead.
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
			// Only a true result shows the panel; on false it stays hidden from performSearch. A
			// true result with a null entity shows the panel but leaves the fields as they were.
			if (result) {
				if (contentScroll.isShown() == false) {
					contentScroll.setVisibility(View.VISIBLE);
				}
				fillComplaint(entity);
			}
		}
	};

	private void fillComplaint(LaoDongJianCha entity) {
		// Every field is written; a null value empties it, so nothing of an earlier search stays.
		if (entity != null) {
			codeEdit.setText(entity.getJsid());

			timeEdit.setText(entity.getJbsj());

			typeEdit.setText(entity.getJblx());

			usernameEdit.setText(entity.getJbrxm());

			sexEdit.setText(entity.getJbrxb());

			identityEdit.setText(entity.getJbrsfz());

			phoneEdit.setText(entity.getJbrdh());

			workUnitsEdit.setText(entity.getJbrdw());

			addressEdit.setText(entity.getJbrdz());

			companyNameEdit.setText(entity.getJbdwmc());

			unitLeadersEdit.setText(entity.getJbdwfzr());

			unitPhoneEdit.setText(entity.getJbdwdh());

			unitAddressEdit.setText(entity.getJbdwdz());

			violationBehaviorEdit.setText(entity.getJbdwxw());

			contentAbstractEdit.setText(entity.getJbdwzy());

			acceptedEdit.setText(entity.getIssl());

			acceptanceTimeEdit.setText(entity.getSlsj());

			acceptanceOpinionEdit.setText(entity.getSlyj());
		}
	}

	/** 触摸外部收起键盘 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes reach the activity, so tapping empty space hides the
		// keyboard before normal handling.
		CommonUtils.hideSoftInput(this, searchInput);
		return super.onTouchEvent(event);
	}

	/** 焦点监听 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus sets the input_focused frame and shows the keyboard; losing it sets
		// input_normal and hides it.
		if (hasFocus) {
			searchFrame.setBackgroundResource(R.drawable.input_focused);
			CommonUtils.showSoftInput(this, searchInput);
		} else {
			searchFrame.setBackgroundResource(R.drawable.input_normal);
			CommonUtils.hideSoftInput(this, searchInput);
		}
	}

	/** 文本修改 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Only onTextChanged acts; this callback and afterTextChanged are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon shows only while the box has text; clearing through the icon fires this
		// again and hides it.
		if (searchInput.getText().length() > 0) {
			closeIcon.setVisibility(View.VISIBLE);
		} else {
			closeIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Hides the keyboard and returns false, so the touched view still handles the event.
		CommonUtils.hideSoftInput(this, searchInput);
		return false;
	}
}
