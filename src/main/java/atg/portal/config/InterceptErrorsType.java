package atg.portal.config;

/**
 * Flag held by ErrorHandlingType. It is a primitive boolean, so it has no unset state.
 */
public interface InterceptErrorsType {


    /**
     * Gets the value of the value property.
     * 
     */
    boolean isValue();

    /**
     * Sets the value of the value property.
     * 
     */
    void setValue(boolean value);

}
