// Plain stand-in for the Samsung Knox SDK: firewall policy. It keeps the rules it is given for the device (process) and answers them; nothing reaches a real firewall.
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

public class FirewallPolicy {

    private static final List<String> allowRules = new ArrayList<>();
    private static final List<String> denyRules = new ArrayList<>();
    private static boolean option;

    private static boolean add(List<String> to, List<String> rules) {
        for (String rule : rules) {
            if (!to.contains(rule)) {
                to.add(rule);
            }
        }
        return true;
    }

    public boolean addIptablesAllowRules(List<String> rules) {
        return add(allowRules, rules);
    }

    public boolean setIptablesAllowRules(List<String> rules) {
        return add(allowRules, rules);
    }

    public boolean removeIptablesAllowRules(List<String> rules) {
        return allowRules.removeAll(rules);
    }

    public List<String> getIptablesAllowRules() {
        return new ArrayList<>(allowRules);
    }

    public boolean cleanIptablesAllowRules() {
        allowRules.clear();
        return true;
    }

    public boolean addIptablesDenyRules(List<String> rules) {
        return add(denyRules, rules);
    }

    public List<String> getIptablesDenyRules() {
        return new ArrayList<>(denyRules);
    }

    public boolean cleanIptablesDenyRules() {
        denyRules.clear();
        return true;
    }

    public boolean getIptablesOption() {
        return option;
    }

    public boolean setIptablesOption(boolean enable) {
        option = enable;
        return true;
    }
}
