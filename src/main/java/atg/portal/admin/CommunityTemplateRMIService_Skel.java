/*
 * Serves remote calls to CommunityTemplateRMIService's spawnCommunity. dispatch picks the
 * operation, reads the thirteen arguments from the call's input stream in declaration order,
 * invokes the service, then opens a normal result stream. Errors while reading arguments become
 * UnmarshalException, and errors while opening the result stream become MarshalException.
 * Exceptions thrown by spawnCommunity itself propagate out of dispatch.
 */
package atg.portal.admin;

// Class CommunityTemplateRMIService_Skel
public final class CommunityTemplateRMIService_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Index 0 of this table is handled by case 0 in dispatch, so the signature string must list
     * the same parameter types in the same order as the reads there.
     */
    private static final java.rmi.server.Operation[] operations = { 
        new java.rmi.server.Operation("void spawnCommunity(org.w3c.dom.Document, java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.Integer, java.lang.Boolean)")
    };
    private static final long interfaceHash = 898975458225642957L;
    
    public java.rmi.server.Operation[] getOperations() {
        try {
        // Returns a copy so callers can't replace entries of the shared static array.
        return (java.rmi.server.Operation[]) operations.clone();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller names the method by hash instead; only this one hash
        // is accepted, and it maps to operation 0.
        if (opnum < 0) {
            if (hash == 4183519858224019485L) {
                opnum = 0;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative opnum, the caller's hash must equal interfaceHash, otherwise the
            // call is refused before any argument is read.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        CommunityTemplateRMIService server = (CommunityTemplateRMIService) remote;
        switch (opnum) {
        case 0:
            {
                org.w3c.dom.Document $param_Document_1;
                java.lang.String $param_String_2;
                java.lang.String $param_String_3;
                java.lang.String $param_String_4;
                java.lang.Boolean $param_Boolean_5;
                java.lang.String $param_String_6;
                java.lang.String $param_String_7;
                java.lang.String $param_String_8;
                java.lang.String $param_String_9;
                java.lang.String $param_String_10;
                java.lang.String $param_String_11;
                java.lang.Integer $param_Integer_12;
                java.lang.Boolean $param_Boolean_13;
                try {
                    // The readObject calls must follow the order the caller wrote the arguments; a
                    // swap would cast a value to the wrong type.
                    java.io.ObjectInput obj_in = call.getInputStream();
                    $param_Document_1 = (org.w3c.dom.Document) obj_in.readObject();
                    $param_String_2 = (java.lang.String) obj_in.readObject();
                    $param_String_3 = (java.lang.String) obj_in.readObject();
                    $param_String_4 = (java.lang.String) obj_in.readObject();
                    $param_Boolean_5 = (java.lang.Boolean) obj_in.readObject();
                    $param_String_6 = (java.lang.String) obj_in.readObject();
                    $param_String_7 = (java.lang.String) obj_in.readObject();
                    $param_String_8 = (java.lang.String) obj_in.readObject();
                    $param_String_9 = (java.lang.String) obj_in.readObject();
                    $param_String_10 = (java.lang.String) obj_in.readObject();
                    $param_String_11 = (java.lang.String) obj_in.readObject();
                    $param_Integer_12 = (java.lang.Integer) obj_in.readObject();
                    $param_Boolean_13 = (java.lang.Boolean) obj_in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Released in finally so the input stream is freed even when reading an
                    // argument fails.
                    call.releaseInputStream();
                }
                server.spawnCommunity($param_Document_1, $param_String_2, $param_String_3, $param_String_4, $param_Boolean_5, $param_String_6, $param_String_7, $param_String_8, $param_String_9, $param_String_10, $param_String_11, $param_Integer_12, $param_Boolean_13);
                try {
                    // Passing true marks a normal return; nothing more is written because the
                    // method returns void.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
    
    /**
     * Throws any Throwable unchecked through an erased type parameter and never returns; callers
     * write throw rethrow(t) only so the statement ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
