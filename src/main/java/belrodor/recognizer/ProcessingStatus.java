package belrodor.recognizer;

/**
 * Processing status.
 */

public enum ProcessingStatus {
    /**
     * no risk
     */
    SRE_NoMatter,

    /**
     * Function not available
     */
    SRE_NotAvailable,

    /**
     * Failed to allocate memory
     */
    SRE_MemoryAlloc,

    /**
     * Failed to open file
     */
    SRE_FileOpen,

    /**
     * Invalid argument passed to function
     */
    SRE_IllegalArg,

    /**
     * BridgeUnity logs this as "other". Values added later fall to that switch's default branch.
     */
    SRE_Other,
}
