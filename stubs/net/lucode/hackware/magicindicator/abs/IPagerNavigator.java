package net.lucode.hackware.magicindicator.abs;

/** Replacement for MagicIndicator's IPagerNavigator (library not served by a registry). */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
