/*
 * Shows orders in five tabs, namely all, stocking, delivering, done and returned, each a fragment
 * given the search text, a storeroom id and a status code. initView wires the header views, and
 * initData builds the pager and tab indicator, with getItem creating each tab's fragment and its
 * arguments. The search button, a storeroom pick and tv_all_distributor reload tabs by writing to
 * the fragments' static instance fields and calling their initData. The storeroom list is
 * requested through UserModule and arrives in successHandle under the STOREROOM_LIST code, where
 * its click handler switches houseId.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragmentActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.TabPageIndicator;
import com.privavo.spokesman.common.widgets.view.ViewPagerCompat;
import com.privavo.spokesman.module.main.adapter.StoreroomSearchAdapter;
import com.privavo.spokesman.module.main.bean.StoreroomBean;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFind;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindFive;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindFour;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindThree;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindTwo;

import java.util.ArrayList;

public class OrderFind extends BaseFragmentActivity implements View.OnClickListener {
	private ViewPagerCompat pager;
	
	/**
	 * Index of the selected tab, kept by the listener added in initData; the search and storeroom
	 * clicks pick the fragment to refresh by it.
	 */
	private int currentPosition = 0;

	/**
	 * Set to the latest created activity in onCreate.
	 */
	public static OrderFind	instance = null;

	/**
	 * getCount returns this array's length, which fixes the tab count at five; getItem returns
	 * null for any position it has no branch for.
	 */
	public static String[] TITLE = new String[] { "全部","备货中", "配送中", "已完成", "已退单" };

	public static int[] ICONS = new int[] { R.drawable.solid_indecator_icom,
		R.drawable.solid_indecator_icom, R.drawable.solid_indecator_icom,
		R.drawable.solid_indecator_icom,R.drawable.solid_indecator_icom };
	
	private ImageView iv_back;
	private TextView tv_storeroom_search;
	private EditText et_search;
	private ImageView iv_search;
	private RecyclerView swipe_target_ago; 
	private RelativeLayout rl_top_list;
	private TextView tv_all_distributor;
	/**
	 * Storeroom id handed to the tabs; tv_all_distributor resets it to "0" and labels the picker
	 * "全部", meaning all.
	 */
	private String houseId = "0";
	private StoreroomSearchAdapter searchAdapter;
	private ArrayList<StoreroomBean> storeroomBeanArrayList = new ArrayList<>();

	/**
	 * Request code given to ResultHandler and matched in successHandle.
	 */
	private static final int STOREROOM_LIST = 0;
	/**
	 * Status code of a tab: "" for the first, then "1", "2", "3" and "5" for positions 1 to 4,
	 * with no "4".
	 */
	private String status = "";
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.order_find); 

		initView();
		initData();
		
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener( this);
        tv_storeroom_search = (TextView) findViewById(R.id.tv_storeroom_search);
        tv_storeroom_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        rl_top_list = (RelativeLayout) findViewById(R.id.rl_top_list);
        rl_top_list.setOnClickListener(this);
        swipe_target_ago = (RecyclerView) findViewById(R.id.swipe_target_ago);
        // Tells RecyclerView that its own size does not depend on the adapter's content, so item
        // changes need no relayout of the list.
        swipe_target_ago.setHasFixedSize(true);
        tv_all_distributor = (TextView) findViewById(R.id.tv_all_distributor);
        tv_all_distributor.setOnClickListener(this);


	}

	private void initData() {
		
		// Added before the adapter is set; each call of initData adds one more listener.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				currentPosition = i ;
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});


		// FragmentStatePagerAdapter creates fragments through getItem as tabs come into range, so
		// each reads et_search and houseId at that moment.
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());

		pager.setAdapter(adapter);

		final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

		// The indicator takes its titles from getPageTitle and follows the pager's page changes.
		indicator.setViewPager(pager);

	 
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Each branch builds one tab's fragment with its title, the trimmed search text,
			// houseId and the tab's status code; it also overwrites the activity's status field,
			// which so ends up as the code of the tab built last.
			if (position == 0) {
				status = "";
				Fragment details = new FragmentOrderFind(); 
				Bundle b = new Bundle();
				b.putString("arg", TITLE[position]);
				b.putString("search", et_search.getText().toString().trim());
				b.putString("houseId",houseId);
				b.putString("status", status);
				details.setArguments(b);
				return details;

			} else if (position == 1) {
				status = "1";
				Fragment details = new FragmentOrderFindTwo();
				Bundle b = new Bundle();
				b.putString("arg", TITLE[position]);
				b.putString("search", et_search.getText().toString().trim());
				b.putString("houseId",houseId);
				b.putString("status", status);
				details.setArguments(b);
				return details; 

			} else if (position == 2) {
				status = "2";

				Fragment details = new FragmentOrderFindThree();
				Bundle b = new Bundle();
				b.putString("arg", TITLE[position]);
				b.putString("search", et_search.getText().toString().trim());
				b.putString("houseId",houseId);
				b.putString("status", status);
				details.setArguments(b);
				return details; 

			} else if (position == 3) {
				status = "3";
				 
				 Fragment details = new FragmentOrderFindFour(); 
				 Bundle b = new Bundle();
				 b.putString("arg", TITLE[position]);
				 b.putString("search", et_search.getText().toString().trim());
				 b.putString("houseId",houseId);
				 b.putString("status", status);
				 details.setArguments(b); 
				 return details;
				 
			 }else if (position == 4) {				
					// The fifth tab uses status "5".
					status = "5";		 
				    Fragment details = new FragmentOrderFindFive(); 
					 Bundle b = new Bundle();
					 b.putString("arg", TITLE[position]);
					 b.putString("search", et_search.getText().toString().trim());
					 b.putString("houseId",houseId);
					 b.putString("status", status);
					 details.setArguments(b); 
					 return details; 
					 
				 }
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the five titles for any non-negative position.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.iv_back: 
		  finish();
		  
		  break;
		  case R.id.iv_search: 
			  // Hands the trimmed search text to the selected tab's fragment through its static
			  // instance and reloads it; the other tabs keep their old text until getItem creates
			  // them again.
			  if (currentPosition == 0) {
					status = "";
				   
				  FragmentOrderFind.instance.search = et_search.getText().toString().trim();
				  FragmentOrderFind.instance.initData();
					

				} else if (currentPosition == 1) {
					status = "1";
				  
				  FragmentOrderFindTwo.instance.search = et_search.getText().toString().trim();
				  FragmentOrderFindTwo.instance.initData();
					

				} else if (currentPosition == 2) {
					status = "2";
			 
				  FragmentOrderFindThree.instance.search = et_search.getText().toString().trim();
				  FragmentOrderFindThree.instance.initData();
					

				} else if (currentPosition == 3) {
					status = "3";
				  
				  FragmentOrderFindFour.instance.search = et_search.getText().toString().trim();
				  FragmentOrderFindFour.instance.initData();
					

				}else if (currentPosition == 4) {
						status = "5";
						  
					  FragmentOrderFindFive.instance.search = et_search.getText().toString().trim();
					  FragmentOrderFindFive.instance.initData();
					 
					}


			break;
	 // A tap on the storeroom panel itself hides it.
	 case R.id.rl_top_list:  
		 rl_top_list.setVisibility(View.GONE);
		 break;
	 
	 case R.id.tv_all_distributor:  
		 // currentPosition is set to 0 after initData, to match the rebuilt pager that starts on
		 // the first tab.
		 houseId = "0";
		 rl_top_list.setVisibility(View.GONE);
		 tv_storeroom_search.setText("全部");
		 // Running initData again adds another page-change listener and sets a new adapter, so all
		 // tabs are rebuilt with houseId "0" and the pager is back on the first tab.
		 initData();
		 currentPosition = 0;
		 
		 break;
	 case R.id.tv_storeroom_search:
		 // Toggles the storeroom panel and requests the storeroom list on every tap, even when
		 // hiding it; the answer arrives in successHandle.
		 if (rl_top_list.getVisibility() == View.VISIBLE) {
			 rl_top_list.setVisibility(View.GONE);
	
		 } else {
			 rl_top_list.setVisibility(View.VISIBLE);
		
		 }
		 UserModule.getInstance().getStoreroomList(new ResultHandler(STOREROOM_LIST),"");

		 break;
		}
	}
	
	/**
	 * Reloads only the first tab's fragment, through its static instance.
	 */
	public void freshData() { 		
		
 		 FragmentOrderFind.instance.initData();
 
  }


	@Override
	protected void successHandle(Object data, int what) throws Exception {
		super.successHandle(data, what);
		// Each arrival of the list replaces the field and binds a new adapter and layout manager
		// to it.
		if (what == STOREROOM_LIST) {
			storeroomBeanArrayList.clear();

			storeroomBeanArrayList = (ArrayList<StoreroomBean>) data;
			//创建适配器
			searchAdapter = new StoreroomSearchAdapter(storeroomBeanArrayList, this);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			swipe_target_ago.setLayoutManager(linearLayoutManager);
			swipe_target_ago.setAdapter(searchAdapter);
			// A click updates the activity's houseId and label; the selected tab's fragment gets the
			// new houseId and status, and the tabs the pager keeps alive beside it the new houseId.
			// Other tabs pick up houseId when getItem recreates them.
			searchAdapter.setOnItemClickListener(new StoreroomSearchAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {

					// The picked storeroom's id becomes houseId for tabs built later, and its name
					// becomes the picker label.
					houseId = storeroomBeanArrayList.get(position).getId();
					rl_top_list.setVisibility(View.GONE);
					tv_storeroom_search.setText(storeroomBeanArrayList.get(position).getName());
					
					// Each branch sets status to the code that getItem gave that tab before the
					// fragment reloads.
					if (currentPosition == 0) {
						status = "";
					   
						FragmentOrderFind.instance.houseId = storeroomBeanArrayList.get(position).getId();
						FragmentOrderFind.instance.status = status;
						FragmentOrderFind.instance.initData();

					} else if (currentPosition == 1) {
						status = "1";
					  
						FragmentOrderFindTwo.instance.houseId = storeroomBeanArrayList.get(position).getId();
						FragmentOrderFindTwo.instance.status = status;
						FragmentOrderFindTwo.instance.initData();

					} else if (currentPosition == 2) {
						status = "2";
				 
						FragmentOrderFindThree.instance.houseId = storeroomBeanArrayList.get(position).getId();
						FragmentOrderFindThree.instance.status = status;
						FragmentOrderFindThree.instance.initData();

					} else if (currentPosition == 3) {
						status = "3";
					  
						FragmentOrderFindFour.instance.houseId = storeroomBeanArrayList.get(position).getId();
						FragmentOrderFindFour.instance.status = status;
						FragmentOrderFindFour.instance.initData();

					}else if (currentPosition == 4) {
							status = "5";
							  
							FragmentOrderFindFive.instance.houseId = storeroomBeanArrayList.get(position).getId();
							FragmentOrderFindFive.instance.status = status;
							FragmentOrderFindFive.instance.initData();
						 
						}
					// Index i of this array matches tab position i; the null and isAdded checks
					// skip tabs whose fragment has not been created or is not attached.
					FragmentOrderFind[] tabs = {FragmentOrderFind.instance, FragmentOrderFindTwo.instance,
							FragmentOrderFindThree.instance, FragmentOrderFindFour.instance, FragmentOrderFindFive.instance};
					for (int i = 0; i < tabs.length; i++) {
						if (i != currentPosition && tabs[i] != null && tabs[i].isAdded()) {
							tabs[i].houseId = houseId;
							tabs[i].initData();
						}
					}
 
				} 
			});
		}
	}


}
