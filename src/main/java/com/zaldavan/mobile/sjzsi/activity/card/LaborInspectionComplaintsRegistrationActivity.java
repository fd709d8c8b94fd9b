/*
 * Collects a labor inspection complaint and submits it. On start both spinners are filled from
 * array resources and a serial code is requested. The callback joins today's date with the padded
 * serial in the code field. If the request fails it opens a retry dialog, which repeats the same
 * request until it succeeds or the user declines and the screen closes. Submitting checks four
 * fields in order, copies every input into a LaoDongJianCha record and passes it to the service
 * with submitHandler, whose message 1 shows the code and then closes the screen.
 */
package com.zaldavan.mobile.sjzsi.activity.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.StringUtils;
import com.zaldavan.mobile.jar.io.ValidateUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.service.LaborInspectionManager;
import com.zaldavan.mobile.sjzsi.model.LaoDongJianCha;

/**
 * 劳动监察投诉登记
 * 
 */
@SuppressLint("HandlerLeak") 
public class LaborInspectionComplaintsRegistrationActivity extends IsBaseActivity implements View.OnClickListener, View.OnTouchListener {

	@ViewInject(id = R.id.txtvi_news_header) private TextView headerText;
	@ViewInject(id = R.id.imgvi_news_back) private ImageView backImage;
	@ViewInject(id = R.id.spinner_labor_inspection_complaints_type) private Spinner typeSpinner;
	@ViewInject(id = R.id.btn_labor_inspection_complaints_registration) private Button registrationButton;
	@ViewInject(id = R.id.spinner_labor_inspection_complaints_sex) private Spinner sexSpinner;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_code) private EditText codeEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_username) private EditText usernameEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_identity) private EditText identityEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_phone) private EditText phoneEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_work_units) private EditText workUnitsEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_address) private EditText addressEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_company_name) private EditText companyNameEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_leaders) private EditText unitLeadersEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_phone) private EditText unitPhoneEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_unit_address) private EditText unitAddressEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_violation_behavior) private EditText violationBehaviorEdit;
	@ViewInject(id = R.id.edit_labor_inspection_complaints_content_abstract) private EditText contentAbstractEdit;
	
	/**
	 * One service instance handles both fetching the serial code and submitting the complaint.
	 */
	LaborInspectionManager complaintService = new LaborInspectionManager(this);
	
	/**
	 * Holds the padded serial after a successful fetch; what gets submitted is the text of
	 * codeEdit, not this field.
	 */
	String serialNumber = "";

	/**
	 * Kept as fields so submitComplaint can read back the selected labels by position.
	 */
	ArrayAdapter<CharSequence> typeAdapter = null;
	ArrayAdapter<CharSequence> sexAdapter = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.labor_inspection_complaints_registration_activity);
		
		initView();
	}
	
	/**
	 * 初始化各个控件
	 * 
	 */
	private void initView() {
		
		headerText.setText(getResources().getString(R.string.complaints_registration));
		backImage.setOnClickListener(this);
		registrationButton.setOnClickListener(this);
		
		typeAdapter = ArrayAdapter.createFromResource(this, R.array.labor_inspection_complaints_type_arry, R.layout.command_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		// Starting at position 0 makes the first entry of each array the value submitted when the
		// user changes nothing.
		typeSpinner.setSelection(0);
		
		sexAdapter = ArrayAdapter.createFromResource(this, R.array.labor_inspection_complaints_sex_arry, R.layout.command_spinner_item);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexSpinner.setAdapter(sexAdapter);
		sexSpinner.setSelection(0);
		
		// The result arrives in serialCallback, which writes codeEdit; a failure leads to
		// showNetworkError.
		complaintService.fetchInspectionCode(this, true, serialCallback);
	}
	
	LaborInspectionManager.CodeCallback serialCallback = new LaborInspectionManager.CodeCallback() {
		
		@Override
		public void onCodeResult(boolean success, int code) {
			if (success) {
				// A code of -1 is treated like a failed request. Otherwise the serial is padded to
				// width 5 and appended after the eight-digit yyyyMMdd date, so code 42 ends the
				// field with the padded 42.
				if (code != -1) {
					serialNumber = StringUtils.padLong(code, 5);
					codeEdit.setText(CommonUtils.formatCurrentTime("yyyyMMdd") + serialNumber);
				} else {
					showNetworkError();
				}
			} else {
				showNetworkError();
			}
		}
	};
	
	private void showNetworkError() {
		
		// Confirming repeats the same fetch with the same callback, so a network that keeps
		// failing reopens this dialog each time; declining closes the screen without a code.
		CommonUtils.ConfirmListener retryListener = new CommonUtils.ConfirmListener() {
			
			@Override
			public void onResult(boolean confirm) {
				
				if (confirm) {
					complaintService.fetchInspectionCode(LaborInspectionComplaintsRegistrationActivity.this, true, serialCallback);
				} else {
					
					finish();
				}
			}
		};
		
		CommonUtils.showTwoButtonDialog(this, "提示", getResources().getString(R.string.registration_not_network), retryListener);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.imgvi_news_back:
			
			finish();
			break;
		case R.id.btn_labor_inspection_complaints_registration:
			
			submitComplaint();
			break;
		default:
			break;
		}
	}

	Handler submitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// Only what == 1 is handled; any other message from the service is ignored and the
			// screen stays open.
			switch (msg.what) {
			case 1:
				
				CommonUtils.ConfirmListener confirmListener = new CommonUtils.ConfirmListener() {
					
					@Override
					public void onResult(boolean result) {
						
						// Whichever way the alert is closed, the screen finishes.
						finish();
					}
				};
				
				// The number shown is read from codeEdit at this moment, the same text that was
				// passed to setJsid.
				CommonUtils.showAlertDialog(LaborInspectionComplaintsRegistrationActivity.this, "提示", "您的投诉信息已经保存成功，请保存好举报（投诉）编号（" + codeEdit.getText().toString() + "），以便以后查询您的投诉的回馈。", confirmListener);
				break;
			default:
				break;
			}
		}
	};

	private void submitComplaint() {
		
		// Checks run in order and only the first failure is reported; name, phone and the
		// remaining fields are not checked and may be sent empty.
		if (violationBehaviorEdit.getText().toString().trim().length() == 0) {
			
			ToastManager.getInstance().showText(this, "请输入您要举报的单位的违规行为。");
		} else if (companyNameEdit.getText().toString().trim().length() == 0) {
			
			ToastManager.getInstance().showText(this, "请输入您要举报的单位名称。");
		} else if (identityEdit.getText().toString().trim().length() != 15 && identityEdit.getText().toString().trim().length() != 18) {
			
			ToastManager.getInstance().showText(this, "您的身份证应该为18位或者15位，请检查您的录入。");
		} else if (!ValidateUtils.isValidIdCard(identityEdit.getText().toString().trim())) {
			
			ToastManager.getInstance().showText(this, "您的身份证应该为18位或者15位，请检查您的录入。");
		} else {			
			
			LaoDongJianCha laoDongJianCha = new LaoDongJianCha();
			// The selected label, not its index, is mapped to a report type, and appending an
			// empty string turns the result into text; the gender line below works the same way.
			laoDongJianCha.setJblx(LaborInspectionManager.getReportType(String.valueOf(typeAdapter.getItem(typeSpinner.getSelectedItemPosition()))) + "");
			laoDongJianCha.setJbrxm(usernameEdit.getText().toString());
			laoDongJianCha.setJbrxb(StringUtils.textToGenderCode(String.valueOf(sexAdapter.getItem(sexSpinner.getSelectedItemPosition()))) + "");
			// The ID is trimmed and upper-cased, so a trailing lowercase x becomes X; the other
			// text fields are sent as typed, without trimming.
			laoDongJianCha.setJbrsfz(identityEdit.getText().toString().trim().toUpperCase());
			laoDongJianCha.setJbrdh(phoneEdit.getText().toString());
			laoDongJianCha.setJbrdw(workUnitsEdit.getText().toString());
			laoDongJianCha.setJbrdz(addressEdit.getText().toString());
			laoDongJianCha.setJbdwmc(companyNameEdit.getText().toString());
			laoDongJianCha.setJbdwfzr(unitLeadersEdit.getText().toString());
			laoDongJianCha.setJbdwdh(unitPhoneEdit.getText().toString());
			laoDongJianCha.setJbdwdz(unitAddressEdit.getText().toString());
			laoDongJianCha.setJbdwxw(violationBehaviorEdit.getText().toString());
			laoDongJianCha.setJbdwzy(contentAbstractEdit.getText().toString());
			laoDongJianCha.setJsid(codeEdit.getText().toString());
			// The submit date uses a dashed format, unlike the compact date inside the code.
			laoDongJianCha.setJbsj(CommonUtils.formatCurrentTime("yyyy-MM-dd"));
			// Completion is reported through submitHandler.
			complaintService.submitInspection(this, true, laoDongJianCha, submitHandler);				
		}
		
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		// Errors from hiding the keyboard are swallowed so a touch never crashes the screen; the
		// event then gets the default handling.
		try {
			CommonUtils.hideKeyboard(this);
		} catch (Exception e) {
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		try {
			CommonUtils.hideKeyboard(this);
		} catch (Exception e) {
		}
		
		// Returning false leaves the event unconsumed, so the touched view still handles it after
		// the keyboard is hidden.
		return false;
	}
}
