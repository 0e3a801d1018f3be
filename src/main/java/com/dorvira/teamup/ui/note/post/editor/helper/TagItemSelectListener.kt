package com.dorvira.teamup.ui.note.post.editor.helper

/**
 * Marks the editor that takes a tag picked from the tag list; EditorTeamUpTagHelper hands the
 * picked user or feed to that editor's text style helper.
 */
interface TagItemSelectListener
