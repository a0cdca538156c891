package op

/** What holds a tabbed parent screen; the parent keeps a reference to it for its children. */
interface ParentHost
