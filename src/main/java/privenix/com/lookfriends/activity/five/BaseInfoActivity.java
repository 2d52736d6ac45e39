/*
 * Shows a form of personal details where tapping the sex or name field opens an action-sheet
 * picker that writes the chosen string back into that field, and tapping the birthday field hands
 * the label to DialogUtil.alertDay. onCreate inflates the layout before initView looks up the
 * views and makes this activity their click listener, so every field is set before onClick can
 * run.
 */
package privenix.com.lookfriends.activity.five;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.util.DialogUtil;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_surname;
    /**
     * These labels are filled through pickers and dialogs rather than typing, which is why most of
     * them get this activity as click listener in initView.
     */
    private TextView tv_name, tv_birthday, tv_nation, tv_driverDay, tv_driver_end, tv_driver_start;
    private AlertView sexAlert, constellationAlert;
    private TextView tv_sex, et_idCard;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        // initView has to follow setContentView, because findViewById searches the inflated layout
        // and would find nothing earlier.
        initView();
    }

    private void initView() {
        // setToolbar is inherited from BaseActivity and gets the back icon and the screen title.
        setToolbar(R.mipmap.back_white, "基本资料");
        et_surname = (EditText) findViewById(R.id.et_surname);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_birthday.setOnClickListener(this);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        tv_nation.setOnClickListener(this);
        et_idCard = (TextView) findViewById(R.id.et_idCard);
        tv_driverDay = (TextView) findViewById(R.id.tv_driverDay);
        tv_driverDay.setOnClickListener(this);
        tv_driver_start = (TextView) findViewById(R.id.tv_driver_start);
        tv_driver_start.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an id with no matching case leaves the switch
        // without doing anything.
        switch (view.getId()) {
            case R.id.tv_sex:
                final String[] sex = {"男", "女"};
                // The dialog is kept in a field so the item callback can dismiss it. The array is
                // final so the anonymous listener can index it; position is 0 or 1, or -1 for 取消.
                sexAlert = new AlertView("选择", null,
                        "取消",
                        null,
                        sex,
                        this,
                        AlertView.Style.ActionSheet,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // A negative position is the cancel button, so returning here
                                // leaves tv_sex unchanged and skips the dismiss call.
                                if (position < 0) {
                                    return;
                                }
                                // Example: tapping the second entry gives position 1, so tv_sex
                                // shows 女.
                                tv_sex.setText(sex[position]);
                                sexAlert.dismiss();
                            }
                        }).setCancelable(true);
                // show runs only after the assignment above, so sexAlert is already set when an
                // item is tapped and the callback's dismiss call reaches it.
                sexAlert.show();
                break;
            case R.id.tv_name:
                // The chosen constellation is written into tv_name; position ranges over the
                // twelve entries, 0 to 11, or is -1 for 取消.
                final String[] constellation = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
                constellationAlert = new AlertView("选择", null,
                        "取消",
                        null,
                        constellation,
                        this,
                        AlertView.Style.ActionSheet,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // As with the sex picker, cancel keeps the current text.
                                if (position < 0) {
                                    return;
                                }
                                // Example: position 9 writes 摩羯座 into tv_name.
                                tv_name.setText(constellation[position]);
                                constellationAlert.dismiss();
                            }
                        }).setCancelable(true);
                constellationAlert.show();
                break;
            case R.id.tv_birthday:
                // The date dialog is built by DialogUtil, which receives this activity as context
                // and the label it should fill.
                DialogUtil.alertDay(this, tv_birthday);
                break;

        }
    }
}
