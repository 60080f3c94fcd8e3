package actions;

/**
 * Stand-in for a library's screen arguments that app.work.ToolMenuHandler binds to a fragment.
 */
public class ScreenArgs {
}
