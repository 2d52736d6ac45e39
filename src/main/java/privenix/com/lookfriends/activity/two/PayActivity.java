package privenix.com.lookfriends.activity.two;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import billing.Billing;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;
import privenix.com.lookfriends.util.ToastUitl;

/**
 * Payment for the plan picked on VIPActivity or PayServiceActivity (which plan is not passed).
 * The pay button asks the payment provider and shows its answer; this screen grants nothing.
 */
public class PayActivity extends BaseActivity {
    private TextView tv_pay_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
    }

    private void initView() {
        setToolbar(R.mipmap.back_white, "支付");
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        findViewById(R.id.btn_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (Billing.pay(PayActivity.this)) {
                    tv_pay_state.setText("支付成功");
                } else {
                    tv_pay_state.setText("支付未完成");
                    ToastUitl.showToast(PayActivity.this, "支付未完成");
                }
            }
        });
    }
}
