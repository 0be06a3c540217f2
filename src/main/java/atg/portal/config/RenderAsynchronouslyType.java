package atg.portal.config;

/**
 * Flag held by RenderingType. It is a primitive boolean, so it has no unset state.
 */
public interface RenderAsynchronouslyType {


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
