package base

/** The pages import BaseFragment under this name too: one class. */
typealias BaseVmFragment<B, VM> = BaseFragment<B, VM>
