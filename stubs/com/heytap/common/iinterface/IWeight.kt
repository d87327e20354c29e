// Stand-in for com.heytap.common.iinterface.IWeight of the platform's network library (no file of
// that package is in the tree, and no registry serves it): something picked at random by weight.
package com.heytap.common.iinterface

interface IWeight {
    fun weight(): Int
}
