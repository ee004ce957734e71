package com.obvezo.zdb2.indb.ui;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.zdb2.indb.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

/**
 * A TableModel to show in each row a value of the target field with its
 * corresponding weight value
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\n\u00a9 Copyright Example Corp. 2014\r\n\r\n")
public class WeightsTableModel extends AbstractTableModel {

	/**
	 * Column 0 holds the target value and column 1 its weight; only the weight column is editable
	 * and reports Double.
	 */
	static final int COLUMN_COUNT=2;
	static final int VALUE_COLUMN=0;
	static final int WEIGHTS_COLUMN=1;

    private WeightsMatrix weights = new WeightsMatrix();
    private List<Object> targetValues = new ArrayList<Object>();
    private Field outField;
    private WeightsCache weightsCache = new WeightsCache();
    
    private String[] columnNames = { "Value1", "Weight1" };

    public WeightsMatrix getWeights(){
        return weights;
    }
    
    public void setWeights(WeightsMatrix weights){
        this.weights = weights;
        // A structure change makes the table rebuild both rows and columns from the new matrix.
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return targetValues.size();
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
	public String getColumnName(int columnIndex) {
		// Throws ArrayIndexOutOfBoundsException if setColumnNames supplied fewer than COLUMN_COUNT
		// names.
		return columnNames[columnIndex];
	}

    @Override
	public Class<?> getColumnClass(int columnIndex) {
		if( columnIndex == WEIGHTS_COLUMN ){
			return Double.class;
		}
		return Object.class;
	}
	

    @Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
    	return ( columnIndex == WEIGHTS_COLUMN );
	}


	public Object getValueAt(int rowIndex, int columnIndex) {
        if( rowIndex < targetValues.size() ){
            Object value = targetValues.get(rowIndex);
            if( columnIndex == VALUE_COLUMN ){
            	return value;
            }
            else if( columnIndex == WEIGHTS_COLUMN ){
            	// The value is converted to the field's storage type before the lookup, so it
            	// matches the Integer or Double keys that updateTarget adds.
            	return weights.getWeight(toStorageType(value));
            }
        }

        // Rows past the end of the list and unknown columns give null.
        return null;
    }

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex){
		if( rowIndex < targetValues.size() ){
			if( columnIndex == WEIGHTS_COLUMN ){
				// The weight is keyed by the row's value converted to the field's storage type, as
				// getValueAt looks it up, and any Number entered is stored as a Double.
				weights.setWeight(toStorageType(getValueAt(rowIndex, VALUE_COLUMN)), 
						          new Double( ((Number)aValue).doubleValue() ));
			}
		}
	}

	/**
	 * Rebuilds the rows from the valid values of a discrete target. Switching to a field with a
	 * different name caches and clears the current weights. Values already in the matrix keep their weight
	 * and new values get 0. If no value was already present, weights cached under the field name
	 * are reused, or else every value gets 1.
	 */
	public void updateTarget(Field target) {
    	
        // Rows are cleared even for a null or non-discrete target, which leaves the table empty.
        targetValues.clear();
        if( target != null && target.isMeasureDiscrete() ){
        	
        	// If the target field changed, cache its weights and clear them
        	if( outField != null && !Objects.equals(outField.getFieldName(), target.getFieldName()) ){
        		weightsCache.put(outField, weights);
        		weights = new WeightsMatrix();
        	}
        	this.outField = target;
            List<Object> validValues = target.getValidValueDescriptor().getValues(); 
            targetValues.addAll(validValues);
            boolean weightSet = false;
            
            Iterator<Object> iterator = targetValues.iterator();
            while (iterator.hasNext()) {
            	Object value = toStorageType(iterator.next());

                if( !weights.contains(value) ){
                    weights.setWeight(value, new Double(0));
                }
                else{
                    // Any value already present means the matrix belongs to this field, so the
                    // existing weights are kept.
                    weightSet = true;
                }
			}
            
            // The model has no previous weights for this field
            if( !weightSet ){

            	// Reuse weights cached for this field, if any
            	if( weightsCache.hasTarget(target) ){
            		weights = weightsCache.getWeights(target);
            	}
            	else{
            		// Populate with default weight values of 1
            		Double defaultWeight = new Double(1);
            		iterator = targetValues.iterator();
            		while (iterator.hasNext()) {
            			// Keyed like the zero weights above, by the value in the field's storage type
            			weights.setWeight(toStorageType(iterator.next()), defaultWeight);
            		}
            	}
            }
            else{
            	// Cached under the field name, so switching away and back restores these weights.
            	weightsCache.put(outField, weights);
            }
        }
        else{
        	if( outField != null ){
				// Preserve the weights of the previous target field
        		weightsCache.put(outField, weights);
        	}
        }
        fireTableStructureChanged();
    }


	/**
	 * The value as an Integer or Double when the target field stores integers or reals, the key
	 * under which its weight is kept; otherwise the value itself.
	 */
	private Object toStorageType(Object value) {
		if( outField != null && outField.getFieldStorage() == StorageType.integer ){
			return ((Number)value).intValue();
		}
		else if( outField != null && outField.getFieldStorage() == StorageType.real ){
			return ((Number)value).doubleValue();
		}
		return value;
	}

	public String[] getColumnNames() {
		return columnNames;
	}


	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
		fireTableStructureChanged();
	}

	/**
	 * Keyed by field name, so Field objects with the same name share one entry, and a later put
	 * replaces the earlier matrix.
	 */
	public static class WeightsCache{

		private HashMap<String,WeightsMatrix> cache = new HashMap<String,WeightsMatrix>();
		public boolean hasTarget(Field target){
			return cache.containsKey(target.getFieldName());
		}
		
		public WeightsMatrix getWeights(Field target){
			return cache.get(target.getFieldName());
		}
		public void put(Field target, WeightsMatrix weights){
			cache.put(target.getFieldName(), weights);
		}
	}
}
