package unnamed;

import java.util.HashMap;

/**
 * The free-form "config" object of the ad config response; its text form is stored and sent as
 * ad_config.
 */
public class AdConfigSettings extends HashMap<String, Object> {
}
