package com.zendeno.integrations.idea.cache;

/**
 * The modes a JVM can be profiled in, each with its own parameter template.
 */
enum VmMode
{
    // ordered as forFlags counts them
    DEFAULT(false, false),
    INTERPRETED(false, true),
    JVMPI(true, false),
    JVMPI_INTERPRETED(true, true);

    private final boolean jvmpi;
    private final boolean interpreted;

    VmMode(boolean jvmpi, boolean interpreted)
    {
        this.jvmpi = jvmpi;
        this.interpreted = interpreted;
    }

    static VmMode forFlags(boolean jvmpi, boolean interpreted)
    {
        // The index is jvmpi*2 + interpreted. For example, jvmpi without interpreted gives 2,
        // which is JVMPI. Reordering the constants breaks this.
        return values()[(jvmpi ? 2 : 0) + (interpreted ? 1 : 0)];
    }

    boolean isJvmpi()
    {
        return jvmpi;
    }

    boolean isInterpreted()
    {
        return interpreted;
    }
}
