package com.banking.core.commands

/** Holds the type every command listener extends. */
interface CommandListeners {
    /** A command's listener; each command's own interface names its callbacks. */
    interface CommandListener
}
