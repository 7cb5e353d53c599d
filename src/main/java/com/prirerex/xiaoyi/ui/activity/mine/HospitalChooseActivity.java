/*
 * Lets the user pick a hospital from a list loaded from the server and returns the choice to the
 * calling activity. initView sets up the top bar, the search box, the letter side bar and the
 * search list. initData then calls loadData, whose success callback builds two adapters over the
 * same response data: HospitalAllAdapter for the full list and SearchHospitalAdapter for the
 * search list. Typing hides the full list and side bar, shows the search list and runs a
 * pinyin-prefix filter. Touching a side-bar letter scrolls the full list. Tapping a search result
 * returns RESULT_CODE_2 with the hospital's id and name and closes the screen.
 */
package com.prirerex.xiaoyi.ui.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.prirerex.xiaoyi.Constants;
import com.prirerex.xiaoyi.R;
import com.prirerex.xiaoyi.base.BaseActivity;
import com.prirerex.xiaoyi.bean.AllHospitalBean;
import com.prirerex.xiaoyi.net.ApiServerResponse;
import com.prirerex.xiaoyi.net.BaseResponse;
import com.prirerex.xiaoyi.net.RetrofitObserver;
import com.prirerex.xiaoyi.ui.adapter.mine.HospitalAllAdapter;
import com.prirerex.xiaoyi.widget.a_z.PinyinUtils;
import com.prirerex.xiaoyi.widget.a_z.SideBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HospitalChooseActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {


    QMUIAlphaImageButton btnLeft;
    EditText search_title;
    ListView lv_contact;
    ListView lv_search;
    SideBar SideBar;
    /**
     * Stays null until loadData succeeds, so the text watcher null-checks it before filtering.
     */
    SearchHospitalAdapter mSearchHospitalAdapter;  //搜索医院适配器
    /**
     * Also null until the response arrives; onTouchingLetterChanged returns early while it is
     * null.
     */
    HospitalAllAdapter mHospitalAdapter;   //所有医院适配器
    List<AllHospitalBean> hospitalList = new ArrayList<>();
    /**
     * Sent as the request parameters of getHospitalAll; nothing in this class puts entries into
     * it.
     */
    HashMap<String, Object> map = new HashMap<>();

    @Override
    public int layoutId() {
        return R.layout.activity_hospital_settlement;
    }


    @Override
    public void initView() {
        mTopBar.setTitle("选择医院");
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(v -> finish());
        mTopBar.addRightTextButton("反馈", R.id.right)
                .setOnClickListener(v -> {
                    startActivity(new Intent(HospitalChooseActivity.this, FeedbackActivity.class));
                });
        search_title = (EditText) findViewById(com.prirerex.user.R.id.search_title);
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        lv_search = (ListView) findViewById(R.id.lv_search);
        SideBar = (SideBar) findViewById(R.id.sidrbar);

        SideBar.setOnTouchingLetterChangedListener(this);
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, input made only of spaces counts as empty and
                // brings back the full list.
                if (search_title.getText().toString().trim().equals("")) { //如果搜索框为空则隐藏搜索条目
                    lv_contact.setVisibility(View.VISIBLE);
                    SideBar.setVisibility(View.VISIBLE);
                    lv_search.setVisibility(View.GONE);
                } else {
                    // For non-empty text the untrimmed string, not the trimmed one, is handed to
                    // the filter.
                    lv_contact.setVisibility(View.GONE);
                    SideBar.setVisibility(View.GONE);
                    lv_search.setVisibility(View.VISIBLE);
                    //过滤器 (the list may still be on its way; it is filtered when it arrives)
                    if (mSearchHospitalAdapter != null) mSearchHospitalAdapter.getFilter().filter(search_title.getText().toString());

                }
            }
        });
        // Only the search list gets this activity as its click listener, so onItemClick always
        // reads from lv_search.
        lv_search.setOnItemClickListener(this);
    }


    @Override
    public void initData() {
        loadData();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 获取医院名称列表
     */
    private void loadData() {
        // Errors are passed straight to RetrofitObserver's default handling, so a failed load
        // leaves both adapters null.
        ApiServerResponse.getInstence()
                .getHospitalAll(map, new RetrofitObserver<BaseResponse<AllHospitalBean.HospitalBean>>(HospitalChooseActivity.this) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onNetError(Throwable e) {
                        super.onNetError(e);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<AllHospitalBean.HospitalBean> respone) {
                        AllHospitalBean.HospitalBean results = respone.getData();
                        // Both adapters receive the same response object; the search adapter's
                        // filter copies it into its own snapshot instead of changing it.
                        mHospitalAdapter = new HospitalAllAdapter(HospitalChooseActivity.this, respone.getData());
                        lv_contact.setAdapter(mHospitalAdapter);
                        mSearchHospitalAdapter = new SearchHospitalAdapter(respone.getData());
                        lv_search.setAdapter(mSearchHospitalAdapter);
                        // Re-applies the current search text, so text typed before the data
                        // arrived is filtered now; empty text yields a copy of the whole list.
                        mSearchHospitalAdapter.getFilter().filter(search_title.getText().toString());
                    }

                });
    }

    //将获取到的医院数据源赋给搜索框适配器
    class SearchHospitalAdapter extends BaseAdapter implements Filterable {
        /**
         * Snapshot of the unfiltered list, taken on the first filter run; every later run searches
         * this snapshot, because publishResults keeps replacing mlist.
         */
        private ArrayList<AllHospitalBean.HospitalBeanItem> mOriginalValues;
        /**
         * performFiltering runs on Filter's worker thread, and this lock guards creating and
         * copying the snapshot there.
         */
        private final Object mLock = new Object();
        private MyFilter myFilter;
        /**
         * The rows currently shown: first the response list, then each filter result in turn.
         */
        private List<AllHospitalBean.HospitalBeanItem> mlist;

        @Override
        public int getCount() {
            return mlist.size();
        }


        public SearchHospitalAdapter(List<AllHospitalBean.HospitalBeanItem> mlist) {
            this.mlist = mlist;
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            AllHospitalBean.HospitalBeanItem item = mlist.get(position);
            // Inflates a row only when no recycled view is given; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HospitalChooseActivity.this).inflate(R.layout.item_hospital_name, null);
                holder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_hospital_name.setText(item.getName());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created once and reused, so every search goes through the same filter instance.
            if (myFilter == null) {
                myFilter = new MyFilter();
            }
            return myFilter;
        }

        class ViewHolder {
            TextView tv_hospital_name;
        }

        class MyFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                //如果过滤器中数据为空，就就把数据源中数据赋值给过滤器中数据,为为了保证原始数据源不被更改
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<AllHospitalBean.HospitalBeanItem>(mlist);
                    }
                }
                //判断字符串是否为空，
                // 如果为空就将原始数据源中内容赋给results即可
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<AllHospitalBean.HospitalBeanItem> list;
                    synchronized (mLock) {
                        list = new ArrayList<AllHospitalBean.HospitalBeanItem>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Both the query and each name go through PinyinUtils.getAlpha and match by
                    // prefix; for example, if the query maps to "ab" and a name maps to "abc",
                    // that hospital is kept.
                    String prefixString = PinyinUtils.getAlpha(prefix.toString());
                    ArrayList<AllHospitalBean.HospitalBeanItem> values;
                    // 将原始数据源赋给values
                    values = mOriginalValues;
                    // An empty snapshot gives an empty result, and count 0 reaches publishResults.
                    int count = values.size();
                    // Sized to the snapshot, the largest result possible; matches are added in
                    // snapshot order, so results keep the original order.
                    ArrayList<AllHospitalBean.HospitalBeanItem> newValues = new ArrayList<AllHospitalBean.HospitalBeanItem>(count);
                    for (int i = 0; i < count; i++) {
                        AllHospitalBean.HospitalBeanItem value = values.get(i);
                        String valueText = PinyinUtils.getAlpha(value.getName());
                        //重点：将首字母符合的添加到新的数据源中，
                        // 由于是串行添加到新的数据源的，所以不必担心新数组位置混乱问题
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        }
                    }
                    //返回filterResults
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; a result with no rows calls notifyDataSetInvalidated
                // instead of notifyDataSetChanged.
                mlist = (List<AllHospitalBean.HospitalBeanItem>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    @Override
    public void onTouchingLetterChanged(final String s) {
        if (mHospitalAdapter == null) return;   // no list yet
        //将lv_contact滚动到选中字母的位置
        lv_contact.post(new Runnable() {
            @Override
            public void run() {
                // Each index whose letter equals s is used directly as a list position; for
                // example, if letters[5] is "B", touching "B" scrolls to row 5. This relies on
                // letters lining up with the rows of lv_contact.
                for (int i = 0; i < mHospitalAdapter.letters.length; i++) {
                    if (mHospitalAdapter.letters[i].equals(s)) {
                        lv_contact.smoothScrollToPosition(i);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the filtered rows in mlist, so the item is the hospital shown in
        // that row.
        final AllHospitalBean.HospitalBeanItem mHospital = (AllHospitalBean.HospitalBeanItem) lv_search.getItemAtPosition(position);
        setResult(mHospital.getId(), mHospital.getName());
    }


    /**
     * The caller reads the result from the extras "co_id" and "co_name".
     */
    public void setResult(int id, String name) {
        Intent intent = new Intent();
        intent.putExtra("co_id", id);
        intent.putExtra("co_name", name);
        // The activity finishes right after the result is set, so one tap both picks the hospital
        // and closes the screen.
        setResult(Constants.RESULT_CODE_2, intent);
        finish();
    }

    @Override
    public void start() {

    }

}
