/*
 * Launch screen: if the app already holds a non-empty token, it starts MainActivity; otherwise it
 * shows two choice buttons that both lead to LoginActivity. Before the layout is set, it makes the
 * status and navigation bars transparent on Lollipop and later. Half a second after creation, it
 * requests camera, location, storage and phone-state permissions if any of the five is missing.
 * The request uses code 0, which onRequestPermissionsResult matches to toast a failure when
 * storage or camera is denied.
 */
package privenix.com.lookfriends.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.app.MyApplication;
import privenix.com.lookfriends.base.BaseActivity;
import privenix.com.lookfriends.base.OnClickListener;

public class WelcomeActivity extends BaseActivity {
    private TextView btn_women, btn_man;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, which is why the window setup and
        // initLaunch run ahead of the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so the whole block
        // is skipped below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION let the content draw behind both bars;
            // LAYOUT_STABLE keeps the insets steady when the bars change visibility.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        initLaunch();
        setContentView(R.layout.activity_welcome);
        // The Handler binds to the looper of the thread running onCreate, so this check runs on
        // the UI thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If even one of the five permissions is missing, all five are requested again in
                // a single call.
                if ((ContextCompat.checkSelfPermission(
                        WelcomeActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(
                        WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(WelcomeActivity.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(
                        WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(WelcomeActivity.this,
                        android.Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED)
                        ) {
                    ActivityCompat.requestPermissions(WelcomeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.READ_PHONE_STATE}, 0);
                }
            }
        }, 500);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initLaunch() {
        // "".equals(null) is false, so a null token also leads to MainActivity; only an empty
        // string keeps the user here. finish() does not end onCreate, so the layout, the delayed
        // check and the button setup still run on this finishing instance.
        if(!"".equals(MyApplication.getTokenId())){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void initView() {
        btn_women = (TextView) findViewById(R.id.btn_women);
        // This OnClickListener is the app's base type with onNoDoubleClick, not
        // View.OnClickListener; both buttons do the same thing.
        btn_women.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                nextActivity();
            }
        });
        btn_man = (TextView) findViewById(R.id.btn_man);
        btn_man.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                nextActivity();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // permissions and grantResults are parallel arrays. Each inner break leaves the
                // for loop, so at most one failure toast shows per result; the outer break ends
                // case 0.
                for (int i = 0; i < grantResults.length; i++) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                            && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS.equals(permissions[i])
                            && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        break;
                    }

                }
                break;
        }
    }

    /**
     * finish() removes the welcome screen from the back stack, so pressing back on the login
     * screen does not return here.
     */
    private void nextActivity(){
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }
}
