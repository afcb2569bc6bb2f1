// Stand-in for android-wheel's AbstractWheelTextAdapter (obfuscated a.b_2): a() item count, a(int)
// item text, a(int, View, ViewGroup) the item's view (a TextView in the set colour b(..) and size
// c(..) in sp).
package kankan.wheel.widget.a;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b_2 {
    protected final Context context;
    private int textColor = 0xFF101010;
    private int textSize = 24;

    protected b_2(Context context) {
        this.context = context;
    }

    public abstract int a();

    protected abstract CharSequence a(int index);

    public View a(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= a()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(a(index));
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // android-wheel also sets a bold sans-serif typeface; this stub does not.
        return view;
    }

    public void b(int color) {
        textColor = color;
    }

    public void c(int size) {
        textSize = size;
    }
}
