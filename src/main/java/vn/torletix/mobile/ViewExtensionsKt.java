package vn.torletix.mobile;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.c.d.a.u;
import com.a.a.c.m;
import com.a.a.i_2;
import com.a.a.k;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ViewExtensionsKt {
    /**
     * Calls block only when both values are non-null, otherwise returns null. A null returned by
     * block looks the same as a skipped call.
     */
    public static final <T1, T2, R> R letIfNotNull(T1 first, T2 second, d.c.a.c_2<? super T1, ? super T2, ? extends R> block) {
        if (first != null && second != null) {
            return block.a(first, second);
        }
        return null;
    }

    public static final String formatDateTime(Date date) {
        // A new format is made on each call because SimpleDateFormat is not thread-safe. The
        // default locale decides how the digits are written.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm, dd/MM/yyyy", Locale.getDefault());
        String text = format.format(date);
        return text;
    }

    public static final String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String text = format.format(date);
        return text;
    }

    public static final Date parseIsoDate(String text) {
        // 'Z' is matched as literal text, not as a zone. Setting GMT makes the parsed time read as
        // UTC. Text without the .SSS milliseconds fails to parse and yields null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date;
        try {
            date = format.parse(text);
        } catch (ParseException e) {
            date = null;
        }

        return date;
    }

    public static final void show( View view) {
        view.setVisibility( View.VISIBLE);
    }

    public static final void hide(View view) {
        // GONE frees the view's layout space; invisible keeps the space and only hides it.
        view.setVisibility( View.GONE);
    }

    public static final void invisible(View view) {
        view.setVisibility( View.INVISIBLE);
    }

    public static final void setImeActionHandler(EditText editText, int actionId, d.c.a.a_2<d.f_2> func) {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // Returns true for every action, so actions other than actionId are also consumed
                // without running func.
                if (actionId == action) {
                    func.a();
                }

                return true;
            }
        });
    }

    @SuppressLint({"CheckResult"})
    public static final void loadImage(ImageView imageView, String url, boolean noAnim, int radius, int placeHolder, int width, int height) {
        // Each option is added only when its argument is non-zero; the size is added only when
        // width and height are both non-zero.
        i_2<Drawable> request = com.a.a.c_2.b(imageView.getContext()).a(url);
        com.a.a.g.e_2 options = new com.a.a.g.e_2();

        k transition = com.a.a.c.d.c.c_2.c();
        if (width != 0 && height != 0) {
            options.a(width, height);
        }

        if (placeHolder != 0) {
            options.a(placeHolder);
        }

        if (radius != 0) {
            options.a((m)(new u(radius)));
        }

        if (noAnim) {
            options.h();
        }

        request.a(transition).a(options).a(imageView);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    @SuppressLint({"CheckResult"})
    public static void loadImage(ImageView imageView, String url, boolean noAnim, int radius, int placeHolder, int width, int height, int mask, Object marker) {
        // Bit 1 (url) has no check, so url is always passed through. Mask 12 resets radius and
        // placeHolder to 0 and keeps the other arguments. The marker is ignored.
        if ((mask & 2) != 0) {
            noAnim = false;
        }

        if ((mask & 4) != 0) {
            radius = 0;
        }

        if ((mask & 8) != 0) {
            placeHolder = 0;
        }

        if ((mask & 16) != 0) {
            width = 0;
        }

        if ((mask & 32) != 0) {
            height = 0;
        }

        loadImage(imageView, url, noAnim, radius, placeHolder, width, height);
    }
}
