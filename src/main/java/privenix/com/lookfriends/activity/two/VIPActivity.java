/*
 * Membership center screen. Four pay rows each open PayActivity, buttonpay opens the
 * PayServiceActivity detail screen, list prices are struck through, and the toolbar back icon
 * finishes the activity. setContentView must come before initview, because every view is found by
 * id in activity_vip.
 */
package privenix.com.lookfriends.activity.two;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

/*会员中心*/
public class VIPActivity extends BaseActivity {

    private LinearLayout payOne, payTwo, payThree, payFour;
    private TextView textOne, textTwo, textThree, textFour;
    private Button buttonpay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initview();
    }

    private void initview() {
        textOne = (TextView) findViewById(R.id.textOne);
        // setFlags overwrites all of the paint's flags, leaving only the strike-through flag set
        // on each of the four price texts.
        textOne.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textTwo = (TextView) findViewById(R.id.textTwo);
        textTwo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textThree = (TextView) findViewById(R.id.textThree);
        textThree.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textFour = (TextView) findViewById(R.id.textFour);
        textFour.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        payOne = (LinearLayout) findViewById(R.id.payOne);
        payTwo = (LinearLayout) findViewById(R.id.payTwo);
        payThree = (LinearLayout) findViewById(R.id.payThree);
        payFour = (LinearLayout) findViewById(R.id.payFour);
        // The four rows build identical intents with no extras, so PayActivity cannot tell from
        // the intent which plan was tapped.
        payOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        payTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        payThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        payFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, PayActivity.class);
                startActivity(intent);
            }
        });
        // Opens the service detail screen, whose underlined VIP text finishes that screen and so
        // comes back here.
        buttonpay = (Button) findViewById(R.id.buttonpay);
        buttonpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, PayServiceActivity.class);
                startActivity(intent);
            }
        });

        // This uses the same toolbar title as PayServiceActivity, so the two screens share a
        // heading.
        setToolbar("购买服务");
        setLeftView(R.mipmap.back_white, new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }
}
