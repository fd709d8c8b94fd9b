/*
 * Second level of the title-qualification lookup. Given a year from the previous screen, it
 * requests that year's entries and shows them in a TitleQualifiedListLayout. The request starts in
 * initView, and onResult fills the list using each entry's clsid as the id and cxmc as the label.
 * Choosing an entry opens the person search with that id as "itemId".
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.TitileQualifiedList;
import com.zaldavan.mobile.sjzsi.service.QualificationService;

import java.util.List;

public class TitleQualifiedListActivity extends IsBaseActivity implements
        View.OnClickListener, QualificationService.HeaderListCallback {

    @ViewInject(value = R.id.txtvi_news_header)
    private TextView headerText;
    @ViewInject(value = R.id.imgvi_news_back)
    private ImageView backImage;

    @ViewInject(value = R.id.listvi_title_qualified_list_content)
    private TitleQualifiedListLayout listLayout;

    @ViewInject(value = R.id.linla_title_qualified_list_loading)
    private View loadingView;
    @ViewInject(value = R.id.linla_title_qualified_list_not_content)
    private View emptyView;

    QualificationService qualificationService = new QualificationService(this);

    /**
     * Both fields start empty and are replaced by the intent extras, which are null if absent.
     */
    private String title = "";
    private String year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_qualified_list_activity);
        // The extras are read before initView, which uses title for the header and year for the
        // request.
        readIntentExtras();
        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        headerText.setText(title);
        backImage.setOnClickListener(this);
        // The empty notice stays hidden until a successful reply arrives with no entries.
        emptyView.setVisibility(View.GONE);
        listLayout.itemSelectListener = new TitleQualifiedListLayout.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String id, String name) {
                        Intent intent = new Intent(
                                TitleQualifiedListActivity.this,
                                TitleQualifiedListSearchActivity.class);
                        intent.putExtra("itemId", id);
                        startActivity(intent);
                    }
                };
        qualificationService.getTitleHeaderList(
                TitleQualifiedListActivity.this, year,
                TitleQualifiedListActivity.this);
    }

    /**
     * 获取传递数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        year = intent.getStringExtra("year");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgvi_news_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResult(boolean result, List<TitileQualifiedList> data) {
        // On a failed reply only the loading view is hidden; neither the list nor the empty notice
        // appears.
        loadingView.setVisibility(View.GONE);
        if (result) {
            if (data != null && !data.isEmpty()) {
                for (TitileQualifiedList entry : data) {
                    // Entries are appended to whatever the list already holds, and refresh below
                    // redraws once after all of them are added.
                    listLayout.addItem(entry.getClsid(), entry.getCxmc());
                }
                listLayout.refresh();
            } else
                emptyView.setVisibility(View.VISIBLE);
        }
    }
}
