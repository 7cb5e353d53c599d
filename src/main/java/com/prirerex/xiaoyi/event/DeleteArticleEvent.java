/*
 * Carries no data, so only its type tells a receiver anything.
 */
package com.prirerex.xiaoyi.event;

public class DeleteArticleEvent {
}
