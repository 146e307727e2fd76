/*
 * Holds a constant scoped to an organization, with a name, value and description, as an auditable
 * model object. It also supplies two comparators that order constants case-insensitively, one by
 * name and one by value. Each string setter passes its input to checkLength, with an entry from
 * the STRINGS table and a length cap, before storing it. The STRINGS table is filled once, at
 * class initialisation, by running each encoded entry through decode.
 */
package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.time.GroupImpl;
import com.mitebex.foundation.log.LogProxy;

import java.util.Comparator;

/**
 * Implementation of model object to define a Constant at a company level.
 */
public class CompanyConstantImpl extends AlarmPointAuditableModelObject implements CompanyConstant  {

	private static final long serialVersionUID = 4701076750301995102L;
	private String name;
	private String value;
	private String description;
	private Organization organization;
    
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
        // checkLength runs before the assignment, so a name it rejects never reaches the field.
        // The cap here is 100 characters, against 4000 for value and description.
        checkLength(STRINGS[2], name, (Object[])null, 100);
		this.name = name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
        checkLength(STRINGS[0], value, (Object[])null, 4000);
		this.value = value;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
        checkLength(STRINGS[1], description, (Object[])null, 4000);
		this.description = description;
	}

	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CompanyConstant#getOrganization()
	 */
	@Override
    public Organization getOrganization() {
        return organization;
    }

	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CompanyConstant#setOrganization(com.mitebex.apex.model.location.Organization)
	 */
	@Override
    public void setOrganization(Organization organization) {
    	this.organization = organization;
    }
		
    /**
     * Each call returns a fresh comparator; neither comparator holds per-instance state.
     */
    public static Comparator<CompanyConstant> getDefaultComparator() {
        return new DefaultComparator();
    }
	
    public static Comparator<CompanyConstant> getValueComparator() {
        return new ValueComparator();
    }
    
    public static class ValueComparator implements Comparator<CompanyConstant> {
        
    	static LogProxy proxy = new LogProxy(CompanyConstantImpl.ValueComparator.class);
        
        @Override
        public int compare(CompanyConstant constant1, CompanyConstant constant2) {
            // A null argument is reported as a ClassCastException whose message is built by
            // proxy.logString, not as a NullPointerException.
            if (constant1 == null || constant2 == null) {
                throw new ClassCastException(proxy.logString(com.mitebex.apex.model.time.LogMessages.INVALID_COMP_GRP,
                        new Object[0]));
            } else {
                // Case is ignored, so the values "abc" and "ABC" compare as 0. A null value on
                // either constant makes compareToIgnoreCase throw NullPointerException.
                return constant1.getValue().compareToIgnoreCase(constant2.getValue());
            }
        }
    }

    public static class DefaultComparator implements Comparator<CompanyConstant> {
        
    	static LogProxy proxy = new LogProxy(GroupImpl.DefaultCoverageComparator.class);
        
        @Override
        public int compare(CompanyConstant constant1, CompanyConstant constant2) {
            if (constant1 == null || constant2 == null) {
                throw new ClassCastException(proxy.logString(com.mitebex.apex.model.time.LogMessages.INVALID_COMP_GRP,
                        new Object[0]));
            } else {
                // Same rule as the value comparator, applied to names: names differing only in
                // case compare as 0, and a null name throws NullPointerException.
                return constant1.getName().compareToIgnoreCase(constant2.getName());
            }
        }
    }

  /**
   * Filled by the static block below during class initialisation, so it is populated before any
   * instance's setters can read it.
   */
  private static final String[] STRINGS = new String[3];
  static {
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
  }

  // Table entries are stored XOR-encoded with a repeating five-value key
  private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5
        // and 10 share the first key. Applying the same XOR twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 108; break;
                case 1: key = 102; break;
                case 2: key = 51; break;
                case 3: key = 78; break;
                default: key = 120; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal decoded strings share one pooled instance.
        return new String(chars).intern();
  }
}
