/*
 * Third level of the title-qualification lookup: searches for qualified persons within the entry
 * id passed as "itemId", by ID card number, name or both. A search clears the old results and
 * calls QualificationService with this activity as the callback. onResult reads the field
 * dictionary "selectZhichengInfoList" from DictManager and turns each returned record into a
 * header map and a detail map. Both lists then go to the FoldingLayout, which shows them in its
 * second style.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.jar.io.CommonUtils;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.ui.FoldingLayout;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.Dict;
import com.zaldavan.mobile.sjzsi.service.DictManager;
import com.zaldavan.mobile.sjzsi.service.QualificationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TitleQualifiedListSearchActivity extends IsBaseActivity implements
        View.OnClickListener, QualificationService.InfoListCallback{

    @ViewInject(value = R.id.txtvi_news_header)
    private TextView headerText;
    @ViewInject(value = R.id.imgvi_news_back)
    private ImageView backImage;

    @ViewInject(value = R.id.edit_title_card_number)
    private EditText cardNumberInput;
    @ViewInject(value = R.id.edit_title_username)
    private EditText usernameInput;
    @ViewInject(value = R.id.btn_title_search_Button)
    private Button searchButton;

    @ViewInject(value = R.id.listvi_title_detailed_content)
    private FoldingLayout resultLayout;
    @ViewInject(value = R.id.linla_title_qualified_list_loading)
    private View loadingView;
    @ViewInject(value = R.id.linla_title_qualified_list_not_content)
    private View emptyView;

    /**
     * parentData and childData stay in step: the header and the details at the same index come
     * from the same record.
     */
    private List<Map<String, Object>> parentData;
    private List<Map<String, Object>> childData;
    private QualificationService qualificationService = new QualificationService(this);
    private DictManager dictService=new DictManager(this);
    private String itemId = "";
    /**
     * Rows used in copyDictFields: dictvalue is a key in the server record, and dictname is the
     * label shown for it.
     */
    private List<Dict> dictList=null;  //获取字典表中的字段信息
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_qualified_list_search_activity);
        initView();
    }

    /**
     * 初始化界面
     * */
    private void initView() {
        itemId = getIntent().getStringExtra("itemId");
        // The header text is a fixed string, not taken from the intent.
        headerText.setText("职称合格人员查询");
        backImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        parentData = new ArrayList<Map<String, Object>>();
        childData = new ArrayList<Map<String, Object>>();
    }

    @Override
    public void onClick(View view) {
        /* 隐藏键盘 */
        CommonUtils.hideSoftInput(this, cardNumberInput);
        CommonUtils.hideSoftInput(this, usernameInput);
        switch (view.getId()) {
        case R.id.imgvi_news_back: // 返回
            finish();
            break;
        case R.id.btn_title_search_Button: // 查询
            search();
            break;
        default:
            break;
        }
    }

    /**
     * 查询
     * */
    private void search() {
        // At least one of the two trimmed fields must be filled; if both are blank, an error toast
        // is shown and no request is sent.
        if (cardNumberInput.getText().toString().trim().length() == 0
                && usernameInput.getText().toString().trim().length() == 0)
            ToastManager.getInstance().showTextResource(R.string.title_search_error, this);
        else {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // Previous results and both data lists are cleared before the request, so a new search
            // does not add to the old results.
            resultLayout.clearData();
            parentData.clear();
            childData.clear();
            // The name is passed before the card number. Each value is trimmed, and an empty one
            // is sent as an empty string.
            qualificationService.getTitleInfoList(
                    TitleQualifiedListSearchActivity.this, itemId,
                    usernameInput.getText().toString().trim(), cardNumberInput
                            .getText().toString().trim(),
                    TitleQualifiedListSearchActivity.this);
        }
    }

    @Override
    public void onResult(boolean result, List<HashMap> data) {
        loadingView.setVisibility(View.GONE);
        if (result) {
            // The dictionary is read again on each successful reply. If there are no dictionary
            // rows or no records, the empty notice is shown instead.
            dictList=dictService.queryDicts("selectZhichengInfoList");
            if (dictList != null && !dictList.isEmpty() && data != null && !data.isEmpty()) {
                for (HashMap map : data) {
                    // Each record's "header" value is JSON text, parsed here into the parent row.
                    Map<String, Object> header = JsonUtils.fromJson(
                            map.get("header").toString(), HashMap.class);
                    parentData.add(header);
                    if (map != null) {
                        // A LinkedHashMap keeps the details in dictionary order.
                        Map<String, Object> child = new LinkedHashMap<String, Object>();
                        copyDictFields(dictList, map, child);
                        childData.add(child);
                    }
                }

                // The layout gets display mode typeTwo and both lists, and then its expand states
                // are reset for the new rows.
                resultLayout.setShowWay(resultLayout.typeTwo);
                resultLayout.setParentData(parentData);
                resultLayout.setChildData(childData);
                resultLayout.resetExpandStates();
            } else
                emptyView.setVisibility(View.VISIBLE);
        }
    }
  //根据字典表将网络数据转化为相应的格式
    private void copyDictFields(List<Dict> dictList, Map<String, Object> from,
			Map<String, Object> to) {
		// Copies only the fields named in the dictionary whose value in the record is not null.
		// For example, a row with dictvalue "k" and dictname "Label" turns {"k": "v", "other":
		// "w"} into {"Label": "v"}, dropping fields the dictionary does not name.
		for (int i = 0; i < dictList.size(); i++) {
			Dict dict = dictList.get(i);
			if (from.get(dict.getDictvalue()) != null) {
				to.put(dict.getDictname(), from.get(dict.getDictvalue()));
			}
		}
	}

}
