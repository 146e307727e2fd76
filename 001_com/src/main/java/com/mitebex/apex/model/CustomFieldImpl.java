/*
 * Defines a custom field for an organization: its name, data type, mandatory flag, display order,
 * allowed list values and min/max bounds, plus external-sync data. Setters pass strings through
 * checkLength, and the bounds also through checkRegex, before storing them. validateValue picks a
 * length check or a numeric range check by type. It reads the bounds back through getMinValue and
 * getMaxValue, which parse the stored strings. compareTo orders fields by display order and then
 * by name. getEnumType falls back to STRING when no type is set.
 */
package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.collection.PersistentSet;

/**
 *  Represents a field that can be associated with a custom type.
 */
public class CustomFieldImpl extends AlarmPointAuditableModelObject implements CustomField  {

	private static final long serialVersionUID = 3425499902628626149L;
	private String 			name;
	private CustomType 		type;
	private boolean 		mandatory = false;
	private Integer 		displayOrder;
	private Set<String> 	values;
	private String 			max;
	private String 			min;
	private Organization 	organization;
	private String 			externalKey;
	private boolean 		externallyOwned;
	private Timestamp       lastSyncDate;
	
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
        // Names are capped at 30 characters, well below the 100 allowed for each list value.
        checkLength(STRINGS[0], name, (Object[])null, 30);
        this.name = name;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getName()
	 */
	@Override
	public String getName() {
		return name;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setEnumType(com.mitebex.apex.model.CustomType)
	 */
	@Override
	public void setEnumType(CustomType type) {
		this.type = type;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setType(java.lang.String)
	 */
	@Override
	public void setType(String typeName) {
		// The text is converted by CustomType.convertToEnumType and stored through setEnumType,
		// the same path the enum overload takes.
		setEnumType(CustomType.convertToEnumType(typeName));
	}
    /* (non-Javadoc)
     * @see com.mitebex.apex.model.CustomField#setType(com.mitebex.apex.model.CustomType)
     */
	@Override
	public void setType(CustomType type) {
		setEnumType(type);
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getEnumType()
	 */
	@Override
	public CustomType getEnumType() {
		// A null type is replaced by STRING and written back, so this getter changes stored state.
		// getType, isListType, validateValue and registerMyEquates reach the default through this
		// method; getDescription repeats the same check itself.
		if (type == null) type = CustomType.STRING;		
		return type;
	}
	public String getDescription() {
	    if (type == null) type = CustomType.STRING;     
	    return type.getDescription();
	}
	/* (non-Javadoc)
     * @see com.mitebex.apex.model.CustomField#getType()
     */
	@Override
	public String getType() {
	    // Built from getEnumType, so an unset type still yields the STRING constant's text.
	    return StringUtility.initialUpperCase(getEnumType().toString());
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#isMandatory()
	 */
	@Override
	public boolean isMandatory() {
		return mandatory;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setMandatory(boolean)
	 */
	@Override
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getDisplayOrder()
	 */
	@Override
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setDisplayOrder(java.lang.Integer)
	 */
	@Override
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getMandatory()
	 */
	@Override
	public boolean getMandatory() {
		return mandatory;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#compareTo(com.mitebex.apex.model.CustomField)
	 */
	@Override
	public int compareTo(CustomField customField) {
		int result = 0;
		Integer thisInt = this.getDisplayOrder();
		Integer thatInt = customField.getDisplayOrder();
		// A field without a display order sorts after any field that has one: null against 4 gives
		// 1, and 4 against null gives -1.
		if(thisInt == null && thatInt != null){result = 1;}
		if(thisInt != null && thatInt == null){result = -1;}
		if(thisInt != null && thatInt != null){
			result = thisInt.compareTo(thatInt);
		}
		// Equal orders, or two null orders, fall back to a case-insensitive name comparison. A
		// null name on either side throws NullPointerException.
		if(result == 0){
			result = this.getName().compareToIgnoreCase(customField.getName());
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getValues()
	 */
	@Override
	public Set<String> getValues() {
		// Lazily creates and keeps an empty HashSet, so addValue and removeValue need no null
		// check.
		if (values == null) values = new HashSet<String>();
		return values;
	}

	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setValues(java.util.Set)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setValues(Set<String> values) {
		// A Hibernate PersistentSet is stored without per-element checks; any other set has each
		// entry checked against the 100-character cap. A null argument is not a PersistentSet, so
		// iterating it throws NullPointerException.
		if (!(values instanceof org.hibernate.collection.PersistentSet)) {
    		for (String value : values) {
            	checkLength(STRINGS[4], value, (Object[])null, 100);
            }
    	}
		this.values = values;
	}
	
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#isListType()
	 */
	@Override
	public boolean isListType() {
		boolean isListType = false;
		switch(getEnumType()) {
		case LIST: isListType = true; break;
		default: break;
		}
		return isListType;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#addValue(java.lang.String)
	 */
	@Override
	public void addValue(String the_value) {
        // The length check comes before the null test, so a null value still goes through
        // checkLength before being dropped.
        checkLength(STRINGS[4], the_value, (Object[])null, 100);
		if (the_value != null) getValues().add(the_value);
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#addValues(java.util.Collection)
	 */
	@Override
	public void addValues(Collection<String> values) {
		if (values != null) {
			for (String value : values) {
				addValue(value);
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#removeValue(java.lang.String)
	 */
	@Override
	public void removeValue(String the_value) {
		// Null is ignored here and in removeValues; both work on the lazily created set from
		// getValues.
		if (the_value != null) getValues().remove(the_value);				
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#removeValues(java.util.Collection)
	 */
	@Override
	public void removeValues(Collection<String> values) {
		if (values != null)	getValues().removeAll(values);				
	}
	
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getMax()
	 */
	@Override
	public String getMax() {
		return max;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getMaxValue()
	 */
	@Override
	public int getMaxValue() {
		// Integer.parseInt throws NumberFormatException when max is unset or not a whole number.
		// The private validators catch it and report the value as invalid.
		return Integer.parseInt(getMax());
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setMax(java.lang.String)
	 */
	@Override
	public void setMax(String max) {
        // Bounds are limited to 10 characters and passed to checkRegex with STRINGS[2] before
        // being stored; setMin applies the same two checks.
        checkLength(STRINGS[3], max, (Object[])null, 10);
        checkRegex(STRINGS[3], max, STRINGS[2]);
		this.max = max;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getMin()
	 */
	@Override
	public String getMin() {
		return min;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getMinValue()
	 */
	@Override
	public int getMinValue() {
		return Integer.parseInt(getMin());
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setMin(java.lang.String)
	 */
	@Override
	public void setMin(String min) {
        checkLength(STRINGS[1], min, (Object[])null, 10);
        checkRegex(STRINGS[1], min, STRINGS[2]);
		this.min = min;
	}
	
	
	

	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#getOrganization()
	 */
	@Override
	public Organization getOrganization() {
		return organization;
	}
	/* (non-Javadoc)
	 * @see com.mitebex.apex.model.CustomField#setOrganization(com.mitebex.apex.model.location.Organization)
	 */
	@Override
	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
	
	
	
	/**
     * 
     * Validates that a given value is valid for this field
     * 
     * @param value - the value to be validated
     * 
     * @return boolean true if the value is valid
     */
	@Override
	public boolean validateValue(String value){
	
		boolean valid = false;
    
    	if (value != null) {
    		// Surrounding whitespace is trimmed first, so "  abc " is checked as "abc".
    		String stringValue = value.trim();
    		
    		
            switch (this.getEnumType()) {
            // LIST values are validated by length like strings, not against the set from
            // getValues.
            case LIST:
                    valid = validateString(stringValue);
            	break;
            case STRING:
                    valid = validateString(stringValue);
            	break;
            case INTEGER:
            		valid = validateInteger(stringValue);
            	break;
            case FLOAT:
                    valid = validateFloat(stringValue);
                break;
            default:
                break;
            }
                
    	}
    
    	return valid;
	}
	
	private boolean validateString(String stringValue){
		boolean valid = false;
		try{
			// The length range is inclusive: with min "2" and max "5", "abc" (length 3) passes and
			// "abcdef" (length 6) fails. A missing or non-numeric bound throws
			// NumberFormatException, which is caught, so the result stays false.
			if (stringValue.length() >= getMinValue() && stringValue.length() <= getMaxValue())
				valid = true;
		}
		catch (NumberFormatException e){
				
		}
	
		return valid;
	}
	
	private boolean validateInteger(String stringValue){
		boolean valid = false;
    	   	    	
		try{
			// A value such as "4.0" or "abc" fails parseInt and, like an unparsable bound, is
			// reported invalid without logging.
			int val = Integer.parseInt(stringValue);
			if (val >= getMinValue() && val <= getMaxValue())
				valid = true;
		}
		catch (NumberFormatException e){
				
		}
		
		return valid; 
	}
	
	private boolean validateFloat(String stringValue){
		boolean valid = false;
		
		try{
			float val = Float.parseFloat(stringValue);
			// The int bounds are widened to float for the comparison: with min "1" and max "5",
			// "4.5" passes and "5.1" fails. Unlike the other validators, this one logs a parse
			// failure as an error.
			if (val >= getMinValue() && val <= getMaxValue())
				valid = true;
		}
		catch (NumberFormatException e){
			getLogger().error(e.toString(), e);
		}
    
		return valid;
	}  
    
     /*
     * returns a list of properties that make this object unique
     */
    public List<Object> registerMyEquates() {
		// Name, type, max and min make up the equality key. The type comes through getEnumType, so
		// an unset type counts as STRING.
		return createEquatesList(new Object[] {getName(), getEnumType(), getMax(), getMin()});
	}

	@Override
	public String getExternalKey() {
		return externalKey;
	}

	@Override
	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	@Override
	public boolean isExternallyOwned() {
		return externallyOwned;
	}

	@Override
	public void setExternallyOwned(boolean externallyOwned) {
		this.externallyOwned = externallyOwned;
	}
	
	
	
	@Override
	public Timestamp getLastSyncDate() {
		return lastSyncDate;
	}
	@Override
	public void setLastSyncDate(Timestamp lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}
	@Override
	public boolean isNew() {
		return getId() == 0;
	}

    /**
     * Filled once by the static block below; the setters above pass its five entries to
     * checkLength and checkRegex.
     */
    private static final String[] STRINGS = new String[5];
    static {
          STRINGS[0] = decode("");
          STRINGS[1] = decode("");
          STRINGS[2] = decode("");
          STRINGS[3] = decode("");
          STRINGS[4] = decode("");
    }

    // Table entries are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
          // Uses the same position-keyed XOR as the sibling model classes, with this class's own
          // five keys, and interns the result.
          char[] chars = encoded.toCharArray();
          for (int i = 0; i < chars.length; i++) {
              int key;
              switch (i % 5) {
                  case 0: key = 44; break;
                  case 1: key = 60; break;
                  case 2: key = 23; break;
                  case 3: key = 103; break;
                  default: key = 35; break;
              }
              chars[i] = (char) (chars[i] ^ key);
          }
          return new String(chars).intern();
    }
}
