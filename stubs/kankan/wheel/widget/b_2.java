// Stand-in for android-wheel's OnWheelChangedListener (obfuscated b_2): the wheel's item changed.
package kankan.wheel.widget;

public interface b_2 {
    void a(WheelView wheel, int oldValue, int newValue);
}
