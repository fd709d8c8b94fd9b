/*
 * Searches card-production progress by ID number and draws the result as grouped lists of steps. A
 * search click checks the trimmed input, clears the scroll area, puts a fresh vertical
 * LinearLayout in it and asks MakeCardProgressManager for the data, with this activity as the
 * callback. onProgress then hides the loading view and either draws the groups, shows the empty
 * notice or toasts the error. Groups are ordered by numeric group id and the steps in each group
 * by numeric step code before they are inflated. resultLayout is shared: performSearch creates it
 * and showGroups fills it, so a reply is drawn into the layout of the latest accepted search.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.io.ValidateUtils;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.UserMakeCardProgress;
import com.zaldavan.mobile.sjzsi.model.UserMakeCardProgressGroup;
import com.zaldavan.mobile.sjzsi.service.MakeCardProgressManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 制卡进度
 * */
public class MakeCardProgressActivity extends IsBaseActivity implements
        View.OnClickListener, MakeCardProgressManager.ProgressCallback {

    @ViewInject(value = R.id.txtvi_news_header)
    private TextView headerText;
    @ViewInject(value = R.id.imgvi_news_back)
    private ImageView backImage;

    @ViewInject(value = R.id.edttxt_input_search_text)
    private EditText searchInput;
    @ViewInject(value = R.id.btn_search_Button)
    private Button searchButton;

    @ViewInject(value = R.id.scrllvi_make_card_pro_layout)
    private ScrollView scrollContent;

    @ViewInject(value = R.id.linla_make_card_pro_loading)
    private View loadingView;

    @ViewInject(value = R.id.linla_make_card_pro_not_content)
    private View emptyView;

    /**
     * Header text taken from the "title" extra; it is null when the extra is absent.
     */
    private String titleText;

    /**
     * Recreated on each accepted search and added as the only child of scrollContent.
     */
    private LinearLayout resultLayout;

    /**
     * Created with the activity itself while the instance is built, before onCreate runs.
     */
    private MakeCardProgressManager queryService = new MakeCardProgressManager(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_card_progress_activity);
        // readTitle must run before initView, which puts titleText into the header.
        readTitle();
        initView();
    }

    /**
     * 传入标题
     * */
    private void readTitle() {
        Intent intent = getIntent();
        titleText = intent.getStringExtra("title");
    }

    /**
     * 初始化界面
     * */
    private void initView() {
        backImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchInput.setHint(getResources().getString(
                R.string.search_hint_text_zkjd));
        headerText.setText(titleText);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before the click is dispatched.
        CommonUtils.hideSoftInput(this, searchInput);// 隐藏键盘
        switch (view.getId()) {
        case R.id.imgvi_news_back:
            finish();
            break;
        case R.id.btn_search_Button:
            performSearch();
            break;
        default:
            break;
        }
    }

    /**
     * 执行查询
     * */
    @SuppressLint("DefaultLocale")
    private void performSearch() {
        // Old results and the empty notice are removed before the input is checked, so even a
        // rejected input clears the screen.
        scrollContent.removeAllViews();
        emptyView.setVisibility(View.GONE);
        String idNumber = searchInput.getText().toString().trim();
        if (idNumber != null && idNumber.length() >= 1 && !idNumber.equals("")) {
            // Only input of 15 or 18 characters goes on; for example, a 17-character entry gets
            // the ID error toast and no request is sent.
            if (searchInput.getText().toString().trim().length() == 15
                    || searchInput.getText().toString().trim().length() == 18) {
                if (ValidateUtils.isValidIdCard(searchInput.getText()
                        .toString().trim())
                        || (searchInput.getText().toString().trim().length() == 15
                        && searchInput.getText().toString().trim().length() == 18)) {
                    resultLayout = new LinearLayout(this);
                    resultLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    resultLayout.setOrientation(LinearLayout.VERTICAL);
                    // A ScrollView holds a single child, which is why the old content is removed
                    // before this layout is added.
                    scrollContent.addView(resultLayout);
                    loadingView.setVisibility(View.VISIBLE);
                    // The number is upper-cased, so a trailing lowercase x is sent as X. The false
                    // flag and the empty string are passed as they stand.
                    queryService.fetchMakeCardProgress(this, false, idNumber.toUpperCase(),
                            "", this);
                } else {
                    ToastManager.getInstance().showTextResource(
                            R.string.loginactivity_login_usercodenoterror,
                            this);
                }

            } else {
                ToastManager.getInstance().showTextResource(
                        R.string.loginactivity_login_usercodenoterror, this);
            }
        } else { // 输入框为空
            // For empty input, the search hint itself is shown as the toast.
            ToastManager.getInstance()
                    .showText(
                            this,
                            getResources().getString(
                                    R.string.search_hint_text_zkjd));
        }
    }

    @Override
    public void onProgress(boolean result, boolean update, String message,
            List<UserMakeCardProgressGroup> data) {
        // The loading view is hidden on every reply, whether it succeeded or not.
        loadingView.setVisibility(View.GONE);
        if (result) {
            if (data != null && data.size() > 0)
                showGroups(data);
            else
                emptyView.setVisibility(View.VISIBLE);
        } else {
            // A failed reply with no message leaves the screen blank, with no toast.
            if (message != null && message.length() > 0)
                ToastManager.getInstance().showText(this, message);
        }
    }

    /**
     * Appends one view per group to resultLayout, in group-id order. Each group view holds a
     * divider and a row for each step, with steps in step-code order.
     */
    private void showGroups(List<UserMakeCardProgressGroup> data) {
        List<UserMakeCardProgress> progressList = new ArrayList<UserMakeCardProgress>();
        try {
            // Sorting happens in place and any exception from it is ignored, so the groups are
            // shown in whatever order the list has at that point.
            data = sortGroups(data);
        } catch (Exception e) {
        }

        for (UserMakeCardProgressGroup group : data) {
            if (group.getData() == null) {
                // A group with null data is left out; the groups after it are still shown.
                continue;
            }
            // 板块
            View groupView = LayoutInflater.from(this).inflate(
                    R.layout.make_card_progress_center_layout, null);
            RelativeLayout groupLayout = (RelativeLayout) groupView
                    .findViewById(R.id.rel_make_card_progress_center_layout);
            groupLayout
                    .setBackgroundDrawable(getResources()
                            .getDrawable(
                                    R.drawable.make_card_progress_yes_selector));
            TextView groupNameText = (TextView) groupView
                    .findViewById(R.id.txtvi_make_card_progress_center_layout_name_text);
            LinearLayout stepsLayout = (LinearLayout) groupView
                    .findViewById(R.id.rel_make_card_progress_center_layout_content_layout);
            groupNameText.setText(group.getGroupname());

            // The group's data field is itself JSON text, parsed here into the step list. The list
            // created at the top of the method is replaced for each group.
            progressList = JsonUtils.fromJsonList(group.getData(),
                    UserMakeCardProgress.class);

            try {
                // As with the groups, a failed sort is ignored and the steps keep their current
                // order.
                progressList = sortProgress(progressList);
            } catch (Exception e) {
            }

            // 节点
            for (UserMakeCardProgress step : progressList) {
                View stepView = LayoutInflater.from(this).inflate(
                        R.layout.make_card_progress_layout, null);
                TextView stepnameTxt = (TextView) stepView
                        .findViewById(R.id.txtvi_make_card_progress_layout_name_text);
                // A null or empty step name, date or result is shown as an empty string.
                stepnameTxt
                        .setText(step.getStepname() != null
                                && !step.getStepname().equals("") ? step.getStepname()
                                : "");
                TextView timeTxt = (TextView) stepView
                        .findViewById(R.id.txtvi_make_card_progress_layout_time_text);
                timeTxt.setText(step.getStepdate() != null
                        && !step.getStepdate().equals("") ? step.getStepdate() : "");
                TextView resultTxt = (TextView) stepView
                        .findViewById(R.id.txtvi_make_card_progress_layout_result_text);
                resultTxt
                        .setText(step.getStepresult() != null
                                && !step.getStepresult().equals("") ? step
                                .getStepresult() : "");
                View lineView = LayoutInflater.from(this).inflate(
                        R.layout.line_list, null);
                // The divider is added before each step row, so one also sits above the first row.
                stepsLayout.addView(lineView);
                stepsLayout.addView(stepView);
            }
            // Each group goes into the layout created by the latest accepted search.
            resultLayout.addView(groupView);
        }
    }

    /**
     * 将制卡进度列表按组ID进行排序
     * @param data        待排序集合
     * @return            排序后集合
     */
    public List<UserMakeCardProgressGroup> sortGroups(
            List<UserMakeCardProgressGroup> data) {
        // Compares the integer values of the group ids, so ids 2, 10, 1 come out as 1, 2, 10
        // rather than in text order. The list passed in is reordered and returned, and any
        // exception from the comparison reaches the caller.
        Collections.sort(data,
                new Comparator<UserMakeCardProgressGroup>() {
                    @Override
                    public int compare(UserMakeCardProgressGroup v1,
                            UserMakeCardProgressGroup v2) {
                        return Integer.valueOf(v1.getGroupid()).compareTo(
                                Integer.valueOf(v2.getGroupid()));
                    }
                });
        return data;
    }
    
    /**
     * 将节点按stepcode进行排序
     * @param data        待排序集合
     * @return            排序后集合
     */
    public List<UserMakeCardProgress> sortProgress(
            List<UserMakeCardProgress> data) {
        // Uses the same numeric ordering as sortGroups, applied to the step code; for example,
        // codes 3, 1, 2 become 1, 2, 3.
        Collections.sort(data,
                new Comparator<UserMakeCardProgress>() {
                    @Override
                    public int compare(UserMakeCardProgress v1,
                            UserMakeCardProgress v2) {
                        return Integer.valueOf(v1.getStepcode()).compareTo(
                                Integer.valueOf(v2.getStepcode()));
                    }
                });
        return data;
    }
}
