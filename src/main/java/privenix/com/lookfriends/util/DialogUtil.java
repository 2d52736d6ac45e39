/*
 * Opens a date picker preset to today and writes the picked day into the given TextView.
 */
package privenix.com.lookfriends.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Small dialogs.
 */
public class DialogUtil {

    /**
     * Date picker starting on today; the chosen day goes into target as "yyyy-MM-dd".
     */
    public static void alertDay(Context context, final TextView target) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. Locale.US keeps the digits
                // ASCII, so month 0 and day 5 print as "-01-05".
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
