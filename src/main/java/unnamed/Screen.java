package unnamed;

/**
 * A screen that the ScreenStack can push and pop.
 */

public interface Screen {
    /** Called the first time the screen enters the stack */
    void onInit();

    /** Called each time the screen comes to the top */
    void onShow();

    /** Called when the last copy of the screen leaves the stack */
    void onHide();

    /** The widget that shows the screen */
    Widget getDisplayable();
}
