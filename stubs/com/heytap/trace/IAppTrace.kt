// Stand-in for com.heytap.trace.IAppTrace of the platform's app-trace library (not in the tree,
// served by no registry): the tracer that a DNS server client may report to. No member is called.
package com.heytap.trace

interface IAppTrace
