package com.torlaza.module.base

/**
 * For delegating error handling to child
 *
 * @property errorDialogHandler shows error dialog
 */
abstract class ErrorHandlerDelegate(val errorDialogHandler: RequestManager) : RequestErrorHandler
