/*
 * Collects search criteria and hands them back through a static callback instead of an activity
 * result. startSearchActivity stores the callback and launches the screen. The search button maps
 * the sex choice to a code, trims the text fields, calls the callback once, and finishes.
 */
package privenix.com.lookfriends.activity.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

/**
 * Search form: age from/to, province, city, nickname and sex. The search button hands the
 * criteria to the callback given to startSearchActivity ("" for an empty field) and closes.
 */
public class SearchActivity extends BaseActivity {

    public interface SearchCallback {
        void getResult(String page, String agestart, String ageend, String provinceid,
                       String Cityid, String Nickname, String Sex);
    }

    /**
     * Static so the caller's callback reaches the new instance. It stays set after this screen
     * closes, until the next startSearchActivity call replaces it.
     */
    private static SearchCallback callback;

    private EditText et_age_start, et_age_end, et_province, et_city, et_nickname;
    private RadioGroup rg_sex;

    /**
     * Launch through this method. A plain Intent leaves callback null, or still holding an earlier
     * caller's callback, when search runs.
     */
    public static void startSearchActivity(Context context, SearchCallback cb) {
        callback = cb;
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "搜索");
        et_age_start = (EditText) findViewById(R.id.et_age_start);
        et_age_end = (EditText) findViewById(R.id.et_age_end);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        findViewById(R.id.btn_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // "0" is a man and "1" a woman, as the result rows read sex; "" means either.
        String sex;
        switch (rg_sex.getCheckedRadioButtonId()) {
            case R.id.rb_man:
                sex = "0";
                break;
            case R.id.rb_woman:
                sex = "1";
                break;
            default:
                sex = "";
                break;
        }
        // With no callback the criteria are dropped, but the screen still closes.
        if (callback != null) {
            // page is always "0". The age, province and city fields are sent as trimmed text, so
            // "18 " becomes "18", and nothing checks that they are numbers.
            callback.getResult("0", text(et_age_start), text(et_age_end), text(et_province),
                    text(et_city), text(et_nickname), sex);
        }
        finish();
    }

    /**
     * Trims surrounding spaces, so a field holding only spaces gives "".
     */
    private static String text(EditText et) {
        return et.getText().toString().trim();
    }
}
