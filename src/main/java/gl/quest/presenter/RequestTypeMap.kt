package gl.quest.presenter
