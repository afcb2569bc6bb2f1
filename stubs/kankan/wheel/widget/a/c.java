// Stand-in for android-wheel's ArrayWheelAdapter (obfuscated a.c): the items of an array.
package kankan.wheel.widget.a;

import android.content.Context;

public class c<T> extends b_2 {
    private final T[] items;

    public c(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int a() {
        return items.length;
    }

    @Override
    protected CharSequence a(int index) {
        // Unchecked index; android-wheel returns null when out of range.
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }
}
