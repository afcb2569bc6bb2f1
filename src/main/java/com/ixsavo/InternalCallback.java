/*
 * Callback implemented to receive a result object and a BackendException.
 */
package com.ixsavo;

abstract class InternalCallback
{
    abstract void internalDone(Object obj, BackendException backendexception);
}
