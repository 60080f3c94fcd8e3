package settings;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class SettingsValues {
    public Boolean primaryFlag;
    public Boolean secondaryFlag;
    public Boolean tertiaryFlag;
    public Integer count;
    public Integer limit;
    public Integer threshold;
    public Integer maxValue;
    public Integer minValue;
    public Integer step;
    public Float scale;
    public Float offset;
}
