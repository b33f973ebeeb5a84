/*
 * Static view and date helpers. They cover a two-value null guard, date formatting in the default
 * locale and time zone, parsing of UTC timestamps, visibility shortcuts and an IME action hook.
 * There is also Glide image loading, where loadImageWithDefaults turns a bitmask into default
 * arguments for loadImage.
 */
package vn.torletix.mobile;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ViewExtensionsKt {
    /**
     * The block runs only when both values are non-null. Otherwise the result is null, and it can
     * also be null when the block itself returns null.
     */
    public static final <T1, T2, R> R letIfNotNull(T1 first, T2 second, Function2<? super T1, ? super T2, ? extends R> block) {
        if (first != null && second != null) {
            return block.invoke(first, second);
        }
        return null;
    }

    public static final String formatDateTime(Date date) {
        // A new formatter is built on each call. It writes hour:minute in 24-hour form, then
        // day/month/year, using the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm, dd/MM/yyyy", Locale.getDefault());
        return format.format(date);
    }

    public static final String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return format.format(date);
    }

    public static final Date parseIsoDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        // The time zone is set to GMT so that the literal 'Z' is read as UTC. Any text that does
        // not match the pattern, milliseconds included, makes this return null instead of
        // throwing.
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
        // GONE also frees the view's layout space, while invisible keeps the space taken.
        view.setVisibility( View.GONE);
    }

    public static final void invisible(View view) {
        view.setVisibility( View.INVISIBLE);
    }

    public static final void setImeActionHandler(EditText editText, int actionId, Function0<Unit> func) {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // func runs only when the action id matches. The listener still returns true for
                // every action, so a non-matching action is consumed as well.
                if (actionId == action) {
                    func.invoke();
                }

                return true;
            }
        });
    }

    @SuppressLint({"CheckResult"})
    public static final void loadImage(ImageView imageView, String url, boolean noAnim, int radius, int placeHolder, int width, int height) {
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        RequestOptions options = new RequestOptions();

        TransitionOptions transition = DrawableTransitionOptions.withCrossFade();
        // The size is overridden only when both width and height are nonzero. A single zero leaves
        // Glide's default sizing in place.
        if (width != 0 && height != 0) {
            options.override(width, height);
        }

        if (placeHolder != 0) {
            options.placeholder(placeHolder);
        }

        if (radius != 0) {
            // RoundedCorners takes its radius in pixels.
            options.transform(new RoundedCorners(radius));
        }

        if (noAnim) {
            options.dontAnimate();
        }

        // The cross-fade transition is always set, then the collected options are applied before
        // loading into the view.
        request.transition(transition).apply(options).into(imageView);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    @SuppressLint({"CheckResult"})
    public static void loadImageWithDefaults(ImageView imageView, String url, boolean noAnim, int radius, int placeHolder, int width, int height, int mask, Object marker) {
        // Bits 1 and 2 stand for imageView and url, which have no defaults. Bit 2 resets noAnim,
        // and bits 4, 8, 16 and 32 reset radius, placeHolder, width and height. For example, mask
        // 48 zeroes width and height, so no size override is applied.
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
