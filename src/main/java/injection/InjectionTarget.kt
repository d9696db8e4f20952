package injection

/** A screen whose state an injector sets up when it is created. */
interface InjectionTarget
