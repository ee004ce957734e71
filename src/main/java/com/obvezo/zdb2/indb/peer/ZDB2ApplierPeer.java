/*
 * Provides field metadata types and name helpers used when applying a model. ZDB2Field pairs a
 * valid-value descriptor with a model output descriptor and reports itself as a model output field
 * that accepts any value. ZDB2ValidValueDescriptor describes a range, a flag or a value set,
 * chosen by its constructor. createPredictionFieldName builds a name of at most 30 UTF-8 bytes,
 * and computePredictionGroup calls it repeatedly to find the lowest group number whose names do
 * not collide with fields in the input model.
 */
package com.obvezo.zdb2.indb.peer;

import com.obvezo.framework.common.ExtendedValue;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.ModelOutputDescriptor;
import com.obvezo.framework.common.data.ModelOutputRole;
import com.obvezo.framework.common.data.RuleFeatureType;
import com.obvezo.framework.common.data.ValidValueDescriptor;
import com.obvezo.framework.common.data.ValidValueType;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.zdb2.indb.Copyright;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of the ZDB2 applier. 
 * 
 */
@Copyright("\r\n" +
           "\r\n" +
           "Licensed Materials - Property of Acme\r\n" +
           "\r\n" +
           "Acme SPSS Products: Modeler Common\r\n" +
           "\r\n" +
           "© Copyright Acme Inc. 2014\r\n" +
           "\r\n" +
           "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
           "Schedule Contract with Acme Inc.\r\n" +
           "\r\n")
public class ZDB2ApplierPeer extends ZDB2Peer
{
	/**
	 * Accepts every value and always claims to have a valid-value descriptor, even when the one
	 * passed in is null.
	 */
	public static class ZDB2Field extends FieldBase
	{
		ValidValueDescriptor desc;
		ModelOutputDescriptor modeldesc;
		
		public ZDB2Field(ValidValueDescriptor desc,ModelOutputDescriptor modeldesc)
		{
			this.desc=desc;
			this.modeldesc=modeldesc;
		}
		public ValidValueDescriptor getValidValueDescriptor()
		{
			return this.desc;
		}
		public boolean isValidValue(Object value)
		{
			return true;
		}
		public boolean hasValidValueDescriptor()
		{
			return true;
		}
		public boolean isModelOutputField()
		{
			return true;
		}
		public ModelOutputDescriptor getModelOutputDescriptor()
		{
			return this.modeldesc;
		}
	}
	/**
	 * Only the role and the target field carry data; the group ID and tag are empty, and the rule
	 * feature type, value and extended values are all null or empty.
	 */
	public static class ZDB2ModelOutputDescriptor implements ModelOutputDescriptor
	{
		ModelOutputRole role;
		String targetField;
		public ZDB2ModelOutputDescriptor(ModelOutputRole role,String targetField)
		{
			this.role=role;
			this.targetField=targetField;
		}
		public String getGroupID()
		{
			return "";
		}
		public ModelOutputRole getModelOutputRole()
		{
			return this.role;
		}
		public RuleFeatureType getRuleFeatureType()
		{
			return null;
		}
		public String getTag()
		{
			return "";
		}
		public String getTargetField()
		{
			return this.targetField;
		}
		public Object getValue()
		{
			return null;
		}
		public boolean containsExtendedValue(ExtendedValue valueType)
		{
			return false;
		}
		public Iterator<ExtendedValue> extendedValueTypes()
		{
			return null;
		}
		public Object getExtendedValue(ExtendedValue valueType)
		{
			return null;
		}
		public void setExtendedValue(ExtendedValue valueType,Object value)
		{
			
		}
	}
	/**
	 * Exactly one of the three modes is set per instance, chosen by the constructor used; the
	 * getters return null for the modes that are not set.
	 */
	public static class ZDB2ValidValueDescriptor implements ValidValueDescriptor
	{
		boolean isRange=false;
		Object rangeMin=null;
		Object rangeMax=null;
		boolean isFlag=false;
		Object flagTrue=null;
		Object flagFalse=null;
		boolean isSet=false;
		List<Object> setValues=null;
		/**
		 * With isRange true, min and max become the range bounds; otherwise the same arguments are
		 * read as the flag's false and true values, in that order.
		 */
		public ZDB2ValidValueDescriptor(boolean isRange,Object min,Object max)
		{
			if (isRange)
			{
				rangeMin=min;
				rangeMax=max;
				this.isRange=true;
			}
			else
			{
				flagFalse=min;
				flagTrue=max;
				isFlag=true;
			}
		}
		/**
		 * The list is stored as given, so getValues returns the caller's own list and later
		 * changes to it show through.
		 */
		public ZDB2ValidValueDescriptor(List<Object> setValues)
		{
			isSet=true;
			this.setValues=setValues;
		}
		public Object getFlagFalse()
		{
			Object rc=null;
			if (isFlag)
				rc=flagFalse;
			return rc;
		}
		public Object getFlagTrue()
		{
			Object rc=null;
			if (isFlag)
				rc=flagTrue;
			return rc;
		}
		public Object getRangeLowerBound()
		{
			Object rc=null;
			if (isRange)
				rc=rangeMin;
			return rc;
		}
		public Object getRangeUpperBound()
		{
			Object rc=null;
			if (isRange)
				rc=rangeMax;
			return rc;
		}
		/**
		 * Only the range-lower and range-upper types are answered, and only in range mode; every
		 * other type gives null.
		 */
		public Object getValidValue(ValidValueType valueType)
		{
			Object rc=null;
			if (isRange)
			{
				if (valueType == ValidValueType.rangeLower)
					rc=rangeMin;
				else if (valueType == ValidValueType.rangeUpper)
					rc=rangeMax;
			}
			return rc;
		}
		public int getValueCount()
		{
			// A range and a flag each count as two values; a set counts its list's size, and zero
			// is returned when no mode applies.
			int rc=0;
			if (isRange || isFlag)
				rc=2;
			else if (isSet)
			{
				rc=setValues.size();
			}
			return rc;
		}
    	@Override
		public List<Object> getValues()
		{
			// Flag mode is not handled here, so a flag descriptor returns null even though
			// getValueCount reports two values.
			List<Object> rc=null;
			if (isRange)
			{
				rc=new ArrayList<Object>();
				rc.add(rangeMin);
				rc.add(rangeMax);
			}
			else if (isSet)
			{
				rc=setValues;
			}
			return rc;
		}
    	public boolean hasRange()
		{
			return isRange;
		}
	}
	/**
	 * Builds the name of a prediction field from a prefix, a group number
	 * (left out when it is 0) and a base name, as
	 * prefix[group]-name. The result is shortened until it fits into
	 * 30 bytes of UTF-8.
	 * 
	 * @param predictionNameChoice
	 * @param group
	 * @param name
	 * @return the generated field name
	 */
	public String createPredictionFieldName(String predictionNameChoice,
			int group, String name)
	{
		// For example, prefix "$R", group 2 and name "Age" give "$R2-Age"; with group 0 they give
		// "$R-Age".
		String generatedName = predictionNameChoice
				+ (group == 0 ? "" : Integer.toString(group)) + "-" + name;

		Charset utf8charset = Charset.forName("UTF-8");

		int maxTableIOLength = 30;
		// The limit is checked on the UTF-8 byte count rather than the character count, so a name
		// with multi-byte characters is shortened more than its length alone suggests.
		if (generatedName.getBytes(utf8charset).length > maxTableIOLength)
		{
			// be sure the name is not too long
			generatedName = generatedName.substring(0, generatedName.length() - 1);
			// Removes one trailing character per pass until the byte count is at most 30;
			// characters are dropped from the end, so the prefix and group are kept.
			while (generatedName.getBytes(utf8charset).length > maxTableIOLength)
			{
				generatedName = generatedName.substring(0, generatedName
						.length() - 1);
			}
		}
		return generatedName;
	}

	/**
	 * Starts at group 0 and raises the group by one on each clash, restarting the check from the
	 * first prefix. For example, with prefixes "$R" and "$RC", name "Age", and an input already
	 * holding "$R-Age", group 0 clashes and the call returns 1 once neither "$R1-Age" nor
	 * "$RC1-Age" exists. An empty prefix list returns 0.
	 */
	public int computePredictionGroup(DataModel inputModel,
			List<String> predictionNameChoices, String name)
	{
		int group=0;
		boolean clash=true;
		while (clash)
		{
			clash=false;
			for (String predictionNameChoice:predictionNameChoices)
			{
				String generatedName=createPredictionFieldName(predictionNameChoice,group,name);
				if (inputModel.containsField(generatedName))
				{
					// clash because a field with the name exists in the input table
					clash=true;
					group++;
					break;
				}
			}
		}
		return group;
	}
	
}
