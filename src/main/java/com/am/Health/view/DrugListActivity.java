/*
 * Loads the drug list from the server, shows it alphabetically with a letter bar and a floating
 * letter overlay, and shows tagged drugs in a grid above it. getData starts a RequestServerTask,
 * parseData turns the reply into a DrugListBean, and onLoadDataSuccess stores the list and posts a
 * message to drughandler, which builds the list adapter. Typing in the search box filters the
 * stored list by title and rebuilds the adapter over the matches. Each adapter rebuild recomputes
 * the shared alphaIndexer and sections, which the letter bar reads. The isSearch flag records
 * which list the rows currently come from, so taps open the right drug.
 */
package com.am.Health.view;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.DrugTabAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DrugBean;
import com.am.Health.bean.DrugListBean;
import com.am.Health.customview.MyLetterListView;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class DrugListActivity extends BaseActivity {
	private ImageView backImg,searchImg;
	private AsyncQueryHandler asyncQuery;
	private ListView drugListView;
	private EditText seachEt;
	private DrugTabAdapter tabAdapter;
	private NoScrollGridView tabGridView;
	private ArrayList<DrugBean> tablist = new ArrayList<DrugBean>();
	private ArrayList<DrugBean> List = new ArrayList<DrugBean>();
	/**
	 * Holds the titles matching the current search text; row positions index into it while
	 * isSearch is true.
	 */
	private ArrayList<DrugBean> searchlist = new ArrayList<DrugBean>();

	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";
	private static final String NAME = "name";
	private MyLetterListView letterListView;
	private Handler handler;
	private ListAdapter adapter;
	private TextView overlay;
	private OverlayThread overlayThread;
	/**
	 * Maps a header letter to the row where its group starts in the list currently shown; empty
	 * until an adapter is built.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Sized to the shown list, with a letter only at rows that start a group and null elsewhere;
	 * alphaIndexer only points at filled rows.
	 */
	private String[] sections;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_drug);
		drugListView = (ListView)findViewById(R.id.activity_drug_listview);
		tabGridView = (NoScrollGridView)findViewById(R.id.find_drug_search_gridview);
		backImg = (ImageView)findViewById(R.id.find_drug_back_img);
		seachEt = (EditText)findViewById(R.id.find_drug_search_et);
		searchImg = (ImageView)findViewById(R.id.find_drug_search_img);
		letterListView = (MyLetterListView)findViewById(R.id.find_drug_le_listview);
		tabAdapter = new DrugTabAdapter(mContext,tablist);
		tabGridView.setAdapter(tabAdapter);
		
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Creates an empty index here so the letter listener finds no entries before the first
		// adapter is built.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	@Override
	protected void initListenner() {
		drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag must match the list last given to setAdapter, or a position would open
				// the wrong drug.
				if (isSearch) {
					Intent in = new Intent(mContext,DrugDetailActivity.class);
					in.putExtra("id", searchlist.get(position).getId());
					startActivity(in);
				}else {
					Intent in = new Intent(mContext,DrugDetailActivity.class);
					in.putExtra("id", List.get(position).getId());
					startActivity(in);
				}
			}
		});

		tabGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent in = new Intent(mContext,DrugDetailActivity.class);
				in.putExtra("id", tablist.get(i).getId());
				startActivity(in);
			}
		});//点击事件

		seachEt.addTextChangedListener(new watcher());
		backImg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_drug_back_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Building a new ListAdapter recomputes alphaIndexer and sections from this list, so the
	 * letter bar follows the list shown, filter results included.
	 */
	private void setAdapter(ArrayList<DrugBean> list) {
		adapter = new ListAdapter(this, list);
		drugListView.setAdapter(adapter);
	}
	/**
	 * Adds the overlay straight to the window rather than to the layout; being not focusable and
	 * not touchable, it never takes input away from the list beneath it.
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.item_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no group in the shown list are ignored, so touching them neither
			// scrolls nor shows the overlay.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				drugListView.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling before reposting restarts the timer, so while the finger moves across
				// letters the overlay stays up until 1500 ms after the last change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}
	
	/**
	 * Gives the group letter of a pinyin string: the first non-blank character, upper-cased, if it
	 * is an ASCII letter, else "#". For example " aspirin" gives "A", "1st" gives "#", and null or
	 * "   " give "#".
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			// The pattern is applied to a single character, so it only tests whether that
			// character is an ASCII letter.
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();

			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}

	
	private class ViewHolder {
		TextView name;
		TextView alpha;
		ImageView lin;
	}
	
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<DrugBean> list;

		public ListAdapter(Context context, ArrayList<DrugBean> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Resets the activity's shared index, so the letter bar always follows the newest
			// adapter. For pinyin a, a, b it yields alphaIndexer {A:0, B:2} and sections [A, null,
			// B].
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPinYin());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinYin()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getPinYin());
					// If one letter appears in separate runs of an unsorted list, put keeps the
					// start of the last run.
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public void addData(ArrayList<DrugBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_drug_list, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.item_drug_name_tv);
				holder.lin = (ImageView) convertView.findViewById(R.id.lin_drug_black);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DrugBean cv = list.get(position);
			holder.name.setText(cv.getTitle());
			String currentStr = getAlpha(list.get(position).getPinYin());
			String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinYin()) : " ";
			// Uses the same test as the constructor, so a header shows exactly at the rows
			// alphaIndexer points to.
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				// Recycled row views may still show a header from an earlier position, so it has
				// to be hidden explicitly.
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	private boolean isSearch = false;
	class watcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Clearing the text restores the full list and its letter index.
			if (s.length() == 0){
				isSearch = false;
				setAdapter(List);
			}else if (s.length() > 0 && !s.toString().equals("")){
				String keyword = s.toString();
				// Cleared on every change, so results reflect only the current text and never pile
				// up across keystrokes.
				searchlist.clear();
				DrugBean drug = null;
				Matcher matcher = null;
				// match the typed text literally, not as a regular expression
				Pattern pattern = Pattern.compile(Pattern.quote(keyword));
				for (int i = 0; i < List.size(); i++) {
					drug = List.get(i);
					// find matches the keyword anywhere in the title, case-sensitively; for
					// example "ol" matches "Paracetamol" but "Ol" does not.
					matcher = pattern.matcher(drug.getTitle());
					if (matcher.find()) {
						searchlist.add(drug);
					}
				}
				isSearch = true;
				setAdapter(searchlist);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	private void getData() {
		// Without a network no request is made and no loading indicator is shown.
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			RequestServerTask task = new RequestServerTask(this,
					"http://www.health-station.example/healthynestnew/app/drug-info.html", paramslist, this);
			task.execute(BaseBean.class);
			// Shown only for a request; its reply, whatever it carries, dismisses it.
			showLoading();
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// parseData returns null when the JSON cannot be read, and the null check makes such a
		// reply do nothing here.
		if (baseBean != null && baseBean instanceof DrugListBean) {
			if (200 == ((DrugListBean) baseBean).getStatus()) {
				// A reply without a drug list leaves the list held (empty until one comes) in place.
				if (((DrugListBean) baseBean).getDrugList() != null) {
					List = ((DrugListBean) baseBean).getDrugList();
				}
				// The tag grid always takes the reply's tag list, whether or not a drug list came
				// with it.
				tablist = ((DrugListBean) baseBean).getDrugTagList();
				tabAdapter.addData(tablist);
				searchlist.addAll(List);
				// The adapter is set through drughandler, so an empty list leaves no adapter.
				if (List != null && List.size() != 0){
					// The adapter is built in a later message on the handler's thread, not inside
					// this callback.
					Message m = new Message();
					m.what = 1;
					drughandler.sendMessage(m);
				}
			}else {
				ToastAlone.show("暂无数据");
			}
			dismissLoading();
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		// A failed request shows a message and hides the loading indicator; the list keeps
		// whatever it held before.
		ToastAlone.show("没有数据！");
		dismissLoading();
	}

	@Override
	public BaseBean parseData(String data) {
		DrugListBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, DrugListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Only messages with what == 1 are handled: they show the full drug list and hide the loading
	 * indicator.
	 */
	Handler drughandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					setAdapter(List);
					dismissLoading();
					break;
				default:
					break;
			}
		}
	};
}
