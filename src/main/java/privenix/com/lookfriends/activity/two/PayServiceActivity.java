/*
 * Membership service purchase screen. Three pay rows each open PayActivity, list prices are drawn
 * with a strike-through, and both the underlined VIP text and the toolbar back icon close the
 * screen.
 */
package privenix.com.lookfriends.activity.two;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

/*会员中心详情*/
public class PayServiceActivity extends BaseActivity {

    private TextView textViewVip;
    private LinearLayout ln_onePay, ln_twoPay, ln_threePay;
    private TextView tv_group,tv_groupas, tv_groupst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview runs after setContentView because every view it binds is looked up by id in
        // activity_pay_service.
        setContentView(R.layout.activity_pay_service);initview();
    }

    private void initview() {
        textViewVip = (TextView)findViewById(R.id.textViewVip);
        tv_group = (TextView) findViewById(R.id.tv_group);
        // setFlags replaces the paint's whole flag set with the strike-through flag rather than
        // adding it to the flags already there.
        tv_group.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_groupas = (TextView) findViewById(R.id.tv_groupas);
        tv_groupas.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_groupst = (TextView) findViewById(R.id.tv_groupst);
        tv_groupst.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ln_onePay = (LinearLayout)findViewById(R.id.ln_onePay);
        textViewVip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        ln_twoPay = (LinearLayout)findViewById(R.id.ln_twoPay);
        ln_threePay = (LinearLayout)findViewById(R.id.ln_threePay);
        // All three rows start PayActivity with a bare intent and no extras, so the intent does
        // not tell PayActivity which option was chosen.
        ln_onePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayServiceActivity.this,PayActivity.class);
                startActivity(intent);
            }
        });
        ln_twoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayServiceActivity.this,PayActivity.class);
                startActivity(intent);
            }
        });
        ln_threePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayServiceActivity.this,PayActivity.class);
                startActivity(intent);
            }
        });
        // Finishing returns to whatever activity lies below this one in the back stack, such as
        // VIPActivity when the screen was opened from its buttonpay.
        textViewVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
        setToolbar("购买服务");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
