/*
 * Tests the card tab (tab 2) from the launcher against the stub. Card info and contact info start
 * a login, which login() follows, answers and hands back to the asking screen. Alert dialogs are
 * reached through ShadowAlertDialog's latest dialog, and press() clicks their positive button. One
 * test restarts the stub on a copy of its data with an extra complaint added to complaints.json.
 */
package com.zaldavan.mobile.sjzsi.activity.card;

import static com.zaldavan.mobile.sjzsi.AppHost.follow;
import static com.zaldavan.mobile.sjzsi.AppHost.idle;
import static com.zaldavan.mobile.sjzsi.AppHost.returnResult;
import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.ui.AccordionLayout;
import com.zaldavan.mobile.jar.ui.HorizontialListView;
import com.zaldavan.mobile.sjzsi.AppHost;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.MainActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.service.PersonInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Path;

/** The card tab's screens from the launcher, against the stub: card loss, contact info, complaints. */
@RunWith(RobolectricTestRunner.class)
public class CardTabTest {

	/**
	 * Holds the edited copy of the stub's data for the complaint test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainActivity launcher;
	private CardActivity card;

	@Before
	public void openCardTab() throws Exception {
		AppHost.start();
		launcher = AppHost.launch();
		// Every test starts with the card tab open, kept in card.
		card = AppHost.openTab(launcher, 2);
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	/**
	 * The form arrives filled with the card number and the agent name. A blank number is refused,
	 * and so is an empty password, whose dialog is then dismissed by hand. The right password
	 * succeeds once, and a second report is refused as a repeat.
	 */
	@Test
	public void cardInfoShowsTheCardAndReportsItLostOnce() throws Exception {
		CardInfoActivity info = openCardInfo();
		EditText number = info.findViewById(R.id.editvi_imterim_loss_way_layout_cardnumber);
		assertEquals("M01603125", number.getText().toString());
		assertEquals("张伟", text(info, R.id.editvi_imterim_loss_way_layout_agentname));

		// A single space is enough to trigger the blank-number refusal.
		number.setText(" ");
		info.findViewById(R.id.btn_interim_loss_way_button).performClick();
		assertEquals(info.getString(R.string.imterim_loss_way_layout_cardnumbernotnull), toast());
		number.setText("M01603125");

		reportLoss(info, "");
		assertEquals(info.getString(R.string.loginactivity_login_passwordnotnull), toast());
		AlertDialog passwordDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(passwordDialog.isShowing());
		passwordDialog.dismiss();

		reportLoss(info, "zw123456");
		waitFor(() -> "社保卡（卡号M01603125）临时挂失成功".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		press(ShadowAlertDialog.getLatestAlertDialog());

		reportLoss(info, "zw123456");
		waitFor(() -> "社保卡（卡号M01603125）已经挂失，不能重复挂失".equals(toast()));
	}

	/**
	 * Logs in as the second identity and changes both fields; the new address has surrounding
	 * spaces. After commit, the screen finishes with a toast and the local PersonInfoManager
	 * record holds the new mobile. Reopening shows both new values, with the address trimmed.
	 */
	@Test
	public void contactInfoLogsInShowsAndKeepsAChange() throws Exception {
		PersonalContactInfoActivity contact = openContactInfo();
		login(contact, "130104198507260423", "lxy654321");
		waitFor(() -> contact.findViewById(R.id.linla_personal_contact).getVisibility() == View.VISIBLE);
		assertEquals("13933200423", text(contact, R.id.txtvi_personal_contact_info_mobile_value_text));
		assertEquals("桥西区维明南大街128号", text(contact, R.id.txtvi_personal_contact_info_address_value_text));

		fill(contact, R.id.txtvi_personal_contact_info_mobile_value_text, "13900001111");
		fill(contact, R.id.txtvi_personal_contact_info_address_value_text, " 裕华区槐安东路9号 ");
		contact.findViewById(R.id.btn_personal_contact_info_commit).performClick();
		waitFor(contact::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("13900001111", new PersonInfoManager(launcher).queryPersonInfo("130104198507260423").getMobile());

		PersonalContactInfoActivity again = openContactInfo();
		// Waits for the new mobile as well as the visible panel, so the assertion below reads the
		// updated values.
		waitFor(() -> again.findViewById(R.id.linla_personal_contact).getVisibility() == View.VISIBLE
				&& "13900001111".equals(text(again, R.id.txtvi_personal_contact_info_mobile_value_text)));
		assertEquals("裕华区槐安东路9号", text(again, R.id.txtvi_personal_contact_info_address_value_text));
	}

	/**
	 * Opening menu row 2 starts the lookup screen, which starts the registration form. The form
	 * fills its number first: eight digits followed by 00002. A missing violation is refused. Once
	 * sent, the confirmation dialog quotes the number, and looking it up shows the company, type
	 * "1" and acceptance "否".
	 */
	@Test
	public void newComplaintGetsItsNumberAndIsFoundByIt() throws Exception {
		AccordionLayout menu = card.findViewById(R.id.listvi_card);
		menu.getChildAt(2).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		LaborInspectionComplaintsActivity lookup = follow(card);
		lookup.findViewById(R.id.btn_labor_complaints_registration_button).performClick();
		LaborInspectionComplaintsRegistrationActivity form = follow(lookup);
		waitFor(() -> text(form, R.id.edit_labor_inspection_complaints_code).matches("\\d{8}00002"));
		String number = text(form, R.id.edit_labor_inspection_complaints_code);

		fill(form, R.id.edit_labor_inspection_complaints_company_name, "恒达物流有限公司");
		fill(form, R.id.edit_labor_inspection_complaints_identity, "130102197803120516");
		form.findViewById(R.id.btn_labor_inspection_complaints_registration).performClick();
		assertEquals("请输入您要举报的单位的违规行为。", toast());
		fill(form, R.id.edit_labor_inspection_complaints_violation_behavior, "未缴纳社会保险");
		form.findViewById(R.id.btn_labor_inspection_complaints_registration).performClick();
		waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).contains("（" + number + "）"));
		press(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(form.isFinishing());

		fill(lookup, R.id.edttxt_input_search_text, number);
		lookup.findViewById(R.id.btn_search_Button).performClick();
		waitFor(() -> lookup.findViewById(R.id.scrvi_labor_inspection_complaints_content).getVisibility() == View.VISIBLE);
		assertEquals("恒达物流有限公司", text(lookup, R.id.edit_labor_inspection_complaints_company_name));
		assertEquals("1", text(lookup, R.id.spinner_labor_inspection_complaints_type));
		assertEquals("否", text(lookup, R.id.edit_labor_inspection_complaints_is_acceptance));
	}

	@Test
	public void aComplaintShowsNoneOfTheFieldsOfTheOneBefore() throws Exception {
		// A report that names no reporter and is not yet accepted.
		AppHost.stop();
		Path data = AppHost.copyData(folder.getRoot().toPath());
		AppHost.edit(data.resolve("complaints.json"), "\"complaints\": [", "\"complaints\": [{\"jsid\": \"2024101500002\", "
				+ "\"jbsj\": \"2024-10-15\", \"jblx\": \"1\", \"jbdwmc\": \"恒达物流有限公司\", \"jbdwxw\": \"未缴纳社会保险\"},");
		AppHost.start(data);
		AccordionLayout menu = card.findViewById(R.id.listvi_card);
		menu.getChildAt(2).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		LaborInspectionComplaintsActivity lookup = follow(card);
		// Looks up an existing complaint and then the added one; the blank fields checked
		// afterwards show the second lookup carries no values over from the first.
		for (String[] complaint : new String[][] { { "2024091200001", "石门建材有限公司" }, { "2024101500002", "恒达物流有限公司" } }) {
			fill(lookup, R.id.edttxt_input_search_text, complaint[0]);
			lookup.findViewById(R.id.btn_search_Button).performClick();
			waitFor(() -> lookup.findViewById(R.id.scrvi_labor_inspection_complaints_content).getVisibility() == View.VISIBLE);
			assertEquals(complaint[1], text(lookup, R.id.edit_labor_inspection_complaints_company_name));
		}
		assertEquals("", text(lookup, R.id.edit_labor_inspection_complaints_identity));
		assertEquals("", text(lookup, R.id.edit_labor_inspection_complaints_acceptance_opinion));
	}

	/**
	 * A wrong password gives a toast. The contact screen then opens with no login step, and its
	 * commit still completes.
	 */
	@Test
	public void aWrongPasswordReportsNothingAndKeepsTheSession() throws Exception {
		CardInfoActivity info = openCardInfo();
		reportLoss(info, "wrong");
		waitFor(() -> "用户名或密码错误".equals(toast()));

		// The session still serves the requests that need it.
		PersonalContactInfoActivity contact = openContactInfo();
		waitFor(() -> contact.findViewById(R.id.linla_personal_contact).getVisibility() == View.VISIBLE);
		contact.findViewById(R.id.btn_personal_contact_info_commit).performClick();
		waitFor(contact::isFinishing);
	}

	/** 临时挂失 on the card tab (third menu level), which the launcher opens; logs in there. */
	private CardInfoActivity openCardInfo() throws Exception {
		AccordionLayout menu = card.findViewById(R.id.listvi_card);
		menu.getChildAt(0).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		idle();
		HorizontialListView second = menu.getChildAt(0).findViewById(ResourceIds.Id.listvi_expandable_two_horizontial_content);
		second.performItemClick(second.getChildAt(0), 0, 0);
		idle();
		GridView third = menu.getChildAt(0).findViewById(ResourceIds.Id.listvi_expandable_three_horizontial_content);
		third.getAdapter().getView(0, null, third).findViewById(ResourceIds.Id.btn_expandable_three_button).performClick();
		CardInfoActivity info = follow(launcher);
		login(info, "130102197803120516", "zw123456");
		waitFor(() -> info.findViewById(R.id.editvi_imterim_loss_way_layout_cardnumber) != null);
		return info;
	}

	/** 修改个人信息 on the card tab, which the launcher opens. */
	private PersonalContactInfoActivity openContactInfo() throws Exception {
		AccordionLayout menu = card.findViewById(R.id.listvi_card);
		// For row 1 the toggle click alone starts the screen.
		menu.getChildAt(1).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		return follow(launcher);
	}

	/** The login that screen asked for, with the result handed back to it. */
	private static void login(Activity screen, String id, String password) throws Exception {
		LoginActivity login = follow(screen);
		AppHost.sendLogin(login, id, password);
		waitFor(login::isFinishing);
		returnResult(screen, login);
	}

	/** Sends the loss form, confirms, and gives password to the password dialog. */
	private static void reportLoss(CardInfoActivity info, String password) {
		info.findViewById(R.id.btn_interim_loss_way_button).performClick();
		idle();
		press(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog passwordDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(passwordDialog).getView()).setText(password);
		press(passwordDialog);
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Returns "" when the dialog has no message view, so the polling comparisons keep waiting
	 * instead of failing.
	 */
	private static String message(AlertDialog dialog) {
		TextView view = dialog.findViewById(android.R.id.message);
		return view == null ? "" : view.getText().toString();
	}

	private static void fill(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
