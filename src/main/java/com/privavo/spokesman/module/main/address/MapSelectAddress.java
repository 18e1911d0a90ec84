/*
 * Lets the user search places with AMap's POI search and hands the chosen one back to the caller.
 * onCreate wires the search button and the list, then calls search() once. search() starts an
 * asynchronous query whose callback, onPoiSearched, replaces poiItems and rebuilds the list rows
 * from it in the same order. A row click reads poiItems at the clicked position, so the list rows
 * and poiItems must stay index-aligned.
 */
package com.privavo.spokesman.module.main.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.poisearch.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds places by keyword in the "country" district (everywhere without it); the picked one goes
 * back as "bean", a PassAddressBean, with RESULT_OK.
 */
public class MapSelectAddress extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private EditText et_search;
    private ListView listView;
    /**
     * Results of the latest finished search; each callback replaces the whole list rather than
     * appending to it, so old rows disappear.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_select_address);
        setTitleImg(0, "选择位置", 0);
        et_search = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for poiItems because the adapter rows were built from this
                // same list, one row per item.
                PoiItem item = poiItems.get(position);
                // AddressModify shows titile + name: the street address, then the place.
                PassAddressBean bean = new PassAddressBean(item.getSnippet(), item.getTitle(), item.getLatitude(), item.getLongitude());
                setResult(RESULT_OK, new Intent().putExtra("bean", bean));
                finish();
            }
        });
        // Opens with every place of the district.
        search();
    }

    private void search() {
        // Each call builds a new PoiSearch, so each tap starts a separate request and whichever
        // callback comes last decides the list. The keyword is trimmed, so spaces alone act like
        // an empty keyword.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(et_search.getText().toString().trim(), getIntent().getStringExtra("country")));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Any other rCode, or a null result, is treated as no results: the list empties and
        // tv_null shows.
        poiItems = rCode == 1000 && result != null ? result.getPois() : new ArrayList<PoiItem>();
        List<String> rows = new ArrayList<>();
        for (PoiItem item : poiItems) {
            rows.add(item.getTitle() + "\n" + item.getSnippet());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.tv_null).setVisibility(poiItems.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
