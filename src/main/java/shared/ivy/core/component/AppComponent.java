package shared.ivy.core.component;

/**
 * The app's own component, registered by IvyApplication at start.
 */
public class AppComponent {
}
