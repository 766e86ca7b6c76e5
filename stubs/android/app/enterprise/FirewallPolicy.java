// Plain stand-in for the Samsung Knox SDK: firewall policy. No rule is stored or applied; the rule lists are empty.
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

public class FirewallPolicy {

    public boolean addIptablesAllowRules(List<String> rules) {
        return false;
    }

    public boolean setIptablesAllowRules(List<String> rules) {
        return false;
    }

    public boolean removeIptablesAllowRules(List<String> rules) {
        return false;
    }

    public List<String> getIptablesAllowRules() {
        return new ArrayList<>();
    }

    public boolean cleanIptablesAllowRules() {
        return false;
    }

    public boolean addIptablesDenyRules(List<String> rules) {
        return false;
    }

    public List<String> getIptablesDenyRules() {
        return new ArrayList<>();
    }

    public boolean cleanIptablesDenyRules() {
        return false;
    }

    public boolean getIptablesOption() {
        return false;
    }

    public boolean setIptablesOption(boolean enable) {
        return false;
    }
}
