/*
 * The configuration of an M traffic-light controller: subcontrollers, direct groups and logical
 * detectors.
 */
package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_DirectGroup;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbering for new direct groups and logical detectors is worked out from the lists already held.
 */
@JsonRootName("M controller configuration")
public class M_ControllerConfiguration extends DeviceConfiguration {

    /**
     * Starts empty. No method here adds or removes subcontrollers.
     */
    @JsonProperty("Subcontrollers")
    public List<M_SubcontrollerConfiguration> lsubcontroller	= new ArrayList<>();
    @JsonProperty("Direct groups")
    public List<M_DirectGroup> ldirectGroup						= new ArrayList<>();
    @JsonProperty("Logical detectors")
    public List<M_LogicalDetector> llogicalDetector				= new ArrayList<>();

    public M_ControllerConfiguration() {
    }

    /** Adds a direct group numbered after the highest one. */
    @JsonIgnore
    public void addDirectGroup() {
	// A new group starts at number 0. It then takes the highest existing number, so the result is
	// never below 1.
	M_DirectGroup group	= new M_DirectGroup();
	// Scans every group for the maximum. With numbers 1, 3 and 2 it ends at 3; gaps are never
	// reused.
	for (M_DirectGroup current : ldirectGroup) group.number = Math.max(group.number, current.number);
	// 3 becomes 4. On an empty list, 0 becomes 1.
	group.number++;
	ldirectGroup.add(group);
    }

    @JsonIgnore
    public void removeDirectGroup(M_DirectGroup group) {
	// Removes the first group equal to the argument. The shown M_DirectGroup does not override
	// equals, so it matches by identity. It does nothing if the group is absent, and the other
	// numbers are not renumbered.
	ldirectGroup.remove(group);
    }

    /** Adds a logical detector numbered after the highest one. */
    @JsonIgnore
    public void addLogicalDetector() {
	// Same scheme as direct groups. The count starts at 0, so the first detector gets 1.
	M_LogicalDetector detector	= new M_LogicalDetector();
	// Gaps left by removals stay open. With numbers 1 and 5 the next is 6.
	for (M_LogicalDetector current : llogicalDetector) detector.number = Math.max(detector.number, current.number);
	detector.number++;
	llogicalDetector.add(detector);
    }

    @JsonIgnore
    public void removeLogicalDetector(M_LogicalDetector detector) {
	// Removes the first matching detector. It does nothing when the detector is absent.
	llogicalDetector.remove(detector);
    }

}
